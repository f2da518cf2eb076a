/*
 * Shows one contact's details as stacked rows. The Contacts passed to newInstance is restored in
 * onCreate. onCreateView inflates the layout and gets the DBService, and onViewCreated finds four
 * LinearLayout areas, loads the contact's detail rows from the database, and fills the phone,
 * mail, time and mark areas. Both fill methods use the context, the database service and the
 * containers set up earlier, so they only work after onCreateView and the findViewById calls.
 * Activity results are passed on to UMShareAPI.
 */
package com.yl.signature.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.yl.signature.R;
import com.yl.signature.bean.ContactDetailInfo;
import com.yl.signature.bean.Contacts;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.view.ContactMailView;
import com.yl.signature.view.ContactMarkView;
import com.yl.signature.view.ContactPhoneView;
import com.yl.signature.view.ContactTimeView;

import java.util.List;

public class ContactPhonesFragment extends Fragment
{
    private Context context;
    private View parentView;
    private LinearLayout mLlPhoneArea;
    private LinearLayout mLlMailArea;
    private LinearLayout mLlTimeArea;
    private LinearLayout mLlMarkArea;
    private Contacts contact;
    /**
     * Detail rows for this contact, filled by initData; it stays null until then, which is why
     * initAllData checks for null.
     */
    private List<ContactDetailInfo> listAll = null;
    private DBService dbService;

    /**
     * The framework recreates fragments through this empty public constructor; the contact travels
     * in the arguments Bundle instead of a constructor parameter.
     */
    public ContactPhonesFragment()
    {
    }

    /**
     * Stores the contact under the key "contact" in the arguments Bundle so it survives fragment
     * recreation; onCreate reads back the same key.
     */
    public static ContactPhonesFragment newInstance(Contacts contact)
    {
        ContactPhonesFragment mFragment = new ContactPhonesFragment();
        Bundle b = new Bundle();
        b.putSerializable("contact", contact);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // With no arguments, contact stays null, and the fill steps read contact, so the fragment
        // is meant to be created through newInstance.
        if (b != null)
        {
            contact = (Contacts) b.getSerializable("contact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // context and dbService are set here rather than in onCreate; initData, the view
        // constructors and onActivityResult all rely on them.
        context = getActivity();
        dbService = DBService.getInstance(context);
        parentView = inflater.inflate(R.layout.contact_phones_fragment_layout, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mLlPhoneArea = (LinearLayout)parentView.findViewById(R.id.ll_contact_phone_area);
        mLlMailArea = (LinearLayout)parentView.findViewById(R.id.ll_contact_mail_area);
        mLlTimeArea = (LinearLayout)parentView.findViewById(R.id.ll_contact_time_area);
        mLlMarkArea = (LinearLayout)parentView.findViewById(R.id.ll_contact_mark_area);
        // Order matters: initData must fill listAll before initAllData reads it, while
        // initPhoneData depends only on contact.
        initData();
        initPhoneData();
        initAllData();
    }

    public void initData()
    {
        // Replaces listAll with every detail row stored under this contact's id.
        listAll = dbService.selectAllContactDetailInfoByContactId(contact.getId());
    }

    public void initPhoneData()
    {
        ContactPhoneView mContactPhoneView;
        // Each Contacts returned here gets one ContactPhoneView. Only index 0 is built with
        // View.VISIBLE, so three entries get VISIBLE, INVISIBLE, INVISIBLE.
        List<Contacts> contacList = Contacts.getMultipleNumbersContacts(contact);
        for(int i = 0; i < contacList.size(); i++)
        {
            if(i==0)
            {
                mContactPhoneView = new ContactPhoneView(context, View.VISIBLE, contacList.get(i));
            }else
            {
                mContactPhoneView = new ContactPhoneView(context, View.INVISIBLE, contacList.get(i));
            }

            if(mContactPhoneView!=null)
            {
                mLlPhoneArea.addView(mContactPhoneView);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears the shared static NEED_LOAD_AD flag every time this fragment resumes.
        Constants.Constant.NEED_LOAD_AD = false;
    }

    /**
     * Walks listAll once and routes each row by its type string: "1" to a ContactMailView, "2" to
     * a ContactTimeView and "3" to a ContactMarkView, each added to its own area. Rows with an
     * empty or other type are skipped.
     */
    public void initAllData()
    {
        ContactMailView mContactMailView = null;
        ContactTimeView mContactTimeView = null;
        ContactMarkView mContactMarkView = null;
        String type = "";

        if(listAll!=null)
        {
            for(int i = 0; i < listAll.size(); i++)
            {
                   type = listAll.get(i).getType();
                   if(!TextUtils.isEmpty(type) && type.equals("1"))   //邮箱
                   {
                       // The local view variable also marks whether a mail row was seen. It is
                       // null only for the first one, so that row gets VISIBLE and later ones
                       // INVISIBLE. Example: types [1, 2, 1] give mail views VISIBLE then
                       // INVISIBLE, and one VISIBLE time view.
                       if(mContactMailView==null)
                       {
                           mContactMailView = new ContactMailView(context, View.VISIBLE, listAll.get(i).getContent());
                       }else
                       {
                           mContactMailView = new ContactMailView(context, View.INVISIBLE, listAll.get(i).getContent());
                       }
                       mLlMailArea.addView(mContactMailView);
                   }

                if(!TextUtils.isEmpty(type) && type.equals("2"))
                {
                    if(mContactTimeView==null)
                    {
                        // Time and mark rows pass the row's mark value as well as its content.
                        mContactTimeView = new ContactTimeView(context, View.VISIBLE, listAll.get(i).getContent(), listAll.get(i).getMark());
                    }else
                    {
                        mContactTimeView = new ContactTimeView(context, View.INVISIBLE, listAll.get(i).getContent(), listAll.get(i).getMark());
                    }
                    mLlTimeArea.addView(mContactTimeView);
                }

                if(!TextUtils.isEmpty(type) && type.equals("3"))
                {
                    if(mContactMarkView==null)
                    {
                        mContactMarkView = new ContactMarkView(context, View.VISIBLE, listAll.get(i).getContent(), listAll.get(i).getMark());
                    }else
                    {
                        mContactMarkView = new ContactMarkView(context, View.INVISIBLE, listAll.get(i).getContent(), listAll.get(i).getMark());
                    }
                    mLlMarkArea.addView(mContactMarkView);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also goes to UMShareAPI, using the context captured in
        // onCreateView.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}
}
