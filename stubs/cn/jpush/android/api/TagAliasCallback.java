// Stand-in for the JPush SDK's set-alias/tags callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 means set. */
	void gotResult(int code, String alias, Set<String> tags);
}
