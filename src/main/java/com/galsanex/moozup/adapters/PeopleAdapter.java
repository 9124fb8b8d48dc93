/*
 * Backs a people directory shown as an expandable list. Its group headers are shrunk to one pixel
 * and hidden, so only person rows are seen. parentItems and childItems line up by index, with each
 * child element an ArrayList<P_Util>. filterData swaps both for filtered copies built from
 * PeopleFragment's full lists and then calls notifyDataSetChanged. Each row shows the name, a
 * company line, an avatar and a star toggle. Tapping the star posts an "AddPersonToStared" request
 * through Task and records the tapped position in the static groupIndex and childIndex. The
 * adapter also uses PeopleFragment's static views to collapse other groups and to switch between
 * the list and an empty-state layout, and it sets the action bar title on expand and collapse.
 */
package com.galsanex.moozup.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.headstartmoozup.MyProfile2;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.PeopleFragment;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;
import com.galsanex.moozup.utils.ImageLoader;
import com.galsanex.moozup.utils.P_Util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleAdapter extends BaseExpandableListAdapter {

    public static ImageLoader imgLoader = null;
    /**
     * Static and reassigned on each getChildView call to the list of the group being drawn, so it
     * is shared by every instance and every row.
     */
    public static ArrayList<P_Util> child;
    private Context context;
    @SuppressLint("DefaultLocale")
    ArrayList<String> temp_Parent_Array = null;
    ArrayList<Object> temp_Child_Array = null;
    private ArrayList<String> parentItems;
    private ArrayList<Object> childItems;
    private LayoutInflater inflater;
    private int lastPosition = -1;
    private Typeface roboto_Regular, roboto_Medium;
    /**
     * Working values for filterData; they are static, so they keep their last value from one loop
     * pass to the next.
     */
    static String firstNameLower, lastNameLower, queryLower;
    /**
     * Set when a star is tapped to the group and row the request was sent for; public static so
     * code outside the adapter can read them.
     */
    public static int groupIndex, childIndex;

    public PeopleAdapter(ArrayList<String> parents,
                         ArrayList<Object> childern, Context context) {
        this.context = context;
        this.parentItems = parents;
        this.childItems = childern;
        imgLoader = new ImageLoader(context,
                R.drawable.dfl_user);
        this.roboto_Regular = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        this.roboto_Medium = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Medium.ttf");

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns 0 when no child lists are set, so the list can be drawn before data arrives; a
        // non-null childItems still needs an entry at groupPosition.
        return childItems != null
                ? ((ArrayList<P_Util>) childItems
                .get(groupPosition)).size()
                : 0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_items, parent, false);
            mViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // If the lookup throws, the exception is only printed and child keeps the list from the
        // previous call.
        try {
            child = (ArrayList<P_Util>) childItems.get(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }


            // The first name is plain and the last name is wrapped in <b>, so Html.fromHtml
            // renders, for example, "Asha <b>Rao</b>" with the surname in bold.
            mViewHolder.textView_1.setText(Html.fromHtml(child.get(childPosition).get_Name() + " <b>"
                    + child.get(childPosition).getL_Name() + "</b>"));

        // Both the "No CompanyName" and "No Company Name" placeholders leave the second line
        // blank; any other value is shown as it is.
        if(!child.get(childPosition).get_Desing().equals("No CompanyName") && !child.get(childPosition).get_Desing().equals("No Company Name") && !child.get(childPosition).get_Desing().equals(null)) {
            mViewHolder.textView_2.setText(child.get(childPosition).get_Desing());
            Log.d("NoCompanyName", "Text :" + child.get(childPosition).get_Desing());
        }else {

            mViewHolder.textView_2.setText("");
            Log.d("NoCompanyName", "Text :" + child.get(childPosition).get_Desing());
        }

        // A null, empty or "null" image path shows the default avatar; any other path is fetched
        // by the shared loader.
        if (child.get(childPosition).get_iPath() != null && !child.get(childPosition).get_iPath().isEmpty() && !child.get(childPosition).get_iPath().toString().equalsIgnoreCase("null")) {
            imgLoader.DisplayImage(child.get(childPosition).get_iPath(), mViewHolder.civ);
        } else {
            mViewHolder.civ.setImageResource(R.drawable.dfl_user);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MyProfile2 with the uid converted by Long.toString under "USER_ID".
                Intent goMyProfile = new Intent(context, MyProfile2.class);
                goMyProfile.putExtra("USER_ID", Long.toString(child.get(childPosition).get_uid()));
                context.startActivity(goMyProfile);

            }
        });

        // Hides the star on the signed-in user's own row by comparing the uid as text with the
        // "PKPersonId" int from shared preferences; a missing key compares against "0". INVISIBLE
        // keeps the star's space in the layout.
        if (Long.toString(child.get(childPosition).get_uid()).equals(Integer.toString(MoozUpApplication.get_SP(context.getApplicationContext()).getInt("PKPersonId", 0)))) {
            mViewHolder.stared.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.stared.setVisibility(View.VISIBLE);
        }

        // Visibility and image are both set on every bind, because a recycled row may still show
        // the previous person's state.
        if (child.get(childPosition).isStared()) {
            mViewHolder.stared.setImageDrawable(context.getResources().getDrawable(R.drawable.star_true));
        } else {
            mViewHolder.stared.setImageDrawable(context.getResources().getDrawable(R.drawable.star_false));
        }

        mViewHolder.stared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject req_Obj = new JSONObject();
                try {

                    // With no connection, only a toast is shown and nothing else changes.
                    if (InternetStatus.isWifiOrMobileConnected(context)) {

                        // The request carries the stored username and password, the "EVENT_ID"
                        // preference (default "0") as conferenceid, and the target's uid as
                        // favoritepersonid.
                        req_Obj.put("username", MoozUpApplication.get_SP(context).getString("username", "").toString());
                        req_Obj.put("password", MoozUpApplication.get_SP(context).getString("password", "").toString());
                        req_Obj.put("conferenceid", MoozUpApplication.get_SP(context).getString("EVENT_ID", "0"));
                        req_Obj.put("favoritepersonid", Long.toString(child.get(childPosition).get_uid()));
                        new Task(context, req_Obj, "AddPersonToStared", "MoozupServiceV1.svc/").execute();
                        groupIndex = groupPosition;
                        childIndex = childPosition;
                        // Flips the icon from the current isStared value without waiting for a
                        // reply; the P_Util's isStared flag itself is not changed here.
                        if (child.get(childPosition).isStared()) {
                            mViewHolder.stared.setImageDrawable(context.getResources().getDrawable(R.drawable.star_false));
                        } else {
                            mViewHolder.stared.setImageDrawable(context.getResources().getDrawable(R.drawable.star_true));
                        }

                    } else {
                        new CustomToastMessageClass(context, "Check Your Internet Connection");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.people_parent, parent, false);
            mViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ParentViewHolder) convertView.getTag();
        }

        mViewHolder.groupText.setText(parentItems.get(groupPosition));

        if (isExpanded) {
            mViewHolder.imgExpandCollapse.setImageResource(R.drawable.agenda_down_arrow);
        } else {
            mViewHolder.imgExpandCollapse.setImageResource(R.drawable.agenda_right_arrow);
        }
        // Each header gets a height of 1 and GONE visibility, so groups act only as containers and
        // no header is seen.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        convertView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    /**
     * Caches the header title, set in the medium Roboto face, and the arrow image.
     */
    class ParentViewHolder {
        TextView groupText;
        ImageView imgExpandCollapse;

        public ParentViewHolder(View item) {
            groupText = (TextView) item.findViewById(R.id.textViewGroupName);
            groupText.setTypeface(roboto_Medium);
            imgExpandCollapse = (ImageView) item.findViewById(R.id.group_indicator);
        }
    }

    /**
     * Caches the circular avatar, the name and company lines, and the star button of a row; only
     * the company line uses the regular face.
     */
    class ChildViewHolder {
        CircularImageView civ;
        TextView textView_1, textView_2;
        ImageView stared;

        public ChildViewHolder(View item) {
            civ = (CircularImageView) item.findViewById(R.id.people_childImage);
            textView_1 = (TextView) item.findViewById(R.id.people_textViewChild_1);
            textView_2 = (TextView) item.findViewById(R.id.people_textViewChild_2);
            textView_2.setTypeface(roboto_Regular);
            stared = (ImageView) item.findViewById(R.id.people_addto_stared);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // A collapse resets the action bar title to "Directory"; an expand sets it to the group's
        // name instead.
        super.onGroupCollapsed(groupPosition);
        // Set the Title in ActionBar
        ((TextView) ((Activity) context)
                .findViewById(R.id.actionbar_title))
                .setText("Directory");
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
        // Collapses every other group, so expanding one closes the rest. The count comes from
        // PeopleFragment.peopleAdapter, which matches this adapter only when the fragment holds
        // this instance.
        int len = PeopleFragment.peopleAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                PeopleFragment.expandableList.collapseGroup(i);
            }
        }
        // Set the Title in ActionBar
        ((TextView) ((Activity) context)
                .findViewById(R.id.actionbar_title))
                .setText(parentItems.get(groupPosition));
    }

    // filter method
    @SuppressLint("DefaultLocale")
    public void filterData(String query) {
        // An empty query restores PeopleFragment's full lists and shows the list instead of the
        // empty-state layout; query must not be null.
        if (query.isEmpty()) {
            PeopleFragment.defaultLayout.setVisibility(View.GONE);
            PeopleFragment.swipeView.setVisibility(View.VISIBLE);
            parentItems = PeopleFragment.parentItems;
            childItems = PeopleFragment.childItems;

        } else {
            // Source lists are reloaded from PeopleFragment each time, so every query filters the
            // full data rather than the previous result.
            parentItems = PeopleFragment.parentItems;
            childItems = PeopleFragment.childItems;
            temp_Parent_Array = new ArrayList<String>();
            temp_Child_Array = new ArrayList<Object>();

            // Walks each group c and each person sc, collecting that group's matches in
            // temp_Putil_Array.
            for (int c = 0; c < childItems.size(); c++) {
                ArrayList<P_Util> temp_Putil_Array = new ArrayList<P_Util>();
                for (int sc = 0; sc < ((ArrayList<P_Util>) childItems.get(c)).size(); sc++) {
                    // Names are trimmed and lowercased, and the query is lowercased as well, so
                    // matching ignores case.
                    if (((ArrayList<P_Util>) childItems.get(c)).get(sc).get_Name().trim().length() > 0) {
                        firstNameLower = ((ArrayList<P_Util>) childItems.get(c)).get(sc).get_Name().trim().toLowerCase();
                    }
                    if (((ArrayList<P_Util>) childItems.get(c)).get(sc).getL_Name().trim().length() > 0) {
                        lastNameLower = ((ArrayList<P_Util>) childItems.get(c)).get(sc).getL_Name().trim().toLowerCase();
                    }

                    queryLower = query.toLowerCase();

                    try {
                        // The first check looks for the query anywhere in either name; the inner
                        // loop then requires it within a single whitespace-separated word, so a
                        // query containing a space never matches. For example, query "an" on
                        // "Anita Rao" gives the tokens "anita" and "rao"; "anita" contains "an",
                        // so the person is added once.
                        if ((firstNameLower.contains(queryLower)) || (lastNameLower.contains(queryLower))) {
                            String fullName = (((ArrayList<P_Util>) childItems.get(c)).get(sc).get_Name() + " " + ((ArrayList<P_Util>) childItems.get(c)).get(sc).getL_Name().toLowerCase().trim());
                            List<String> tokens = new ArrayList<String>();
                            StringTokenizer tokenizer = new StringTokenizer(
                                    fullName.toLowerCase());
                            while (tokenizer.hasMoreElements()) {
                                tokens.add(tokenizer.nextElement().toString());
                            }

                            // Add the person once if any word of the name contains the query
                            for (int m = 0; m < tokens.size(); m++) {

                                if(tokens.get(m).contains(query.toLowerCase())) {


                                    Log.e("jordan", "string- jordan "+tokens.get(m));

                                    temp_Putil_Array.add(((ArrayList<P_Util>) childItems.get(c)).get(sc));

                                    break;
                                }
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A group is kept only if at least one person matched, and its title is copied
                // from the same index so titles and lists stay aligned.
                if (temp_Putil_Array.size() > 0) {
                    temp_Child_Array.add(temp_Putil_Array);
                    temp_Parent_Array.add(parentItems.get(c));
                }
            }

            // With no match, parentItems and childItems stay as the full lists, but the list is
            // hidden behind the "No data found" layout.
            if (!(temp_Parent_Array.size() > 0 && temp_Child_Array.size() > 0)) {

                PeopleFragment.no_internet.setText("No data found");
                PeopleFragment.swipeView.setVisibility(View.GONE);
                PeopleFragment.defaultLayout.setVisibility(View.VISIBLE);

            } else {
                PeopleFragment.defaultLayout.setVisibility(View.GONE);
                PeopleFragment.swipeView.setVisibility(View.VISIBLE);
                parentItems = temp_Parent_Array;
                childItems = temp_Child_Array;

            }
        }
        // Runs in both branches, so the list redraws from whichever lists are now set.
        notifyDataSetChanged();
    }

}
