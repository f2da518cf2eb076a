/*
 * Background task that sends a page-visit report: the first Integer argument is turned into a
 * statistics URL and passed to UserService.
 */
package com.yl.signature.UI.egg;

import android.os.AsyncTask;

public class SendPageIdTask extends AsyncTask<Integer, Void, Void> {
    @Override
    protected Void doInBackground(Integer... params) {
        UserService.sendVisitPageId(EggUrl.getStatistics(params[0]));
        return null;
    }
}
