/*
 * Feeds an expandable list of sponsor groups. parentItems holds one title per group, and
 * childItems holds, at the same index, an ArrayList of P_Util entries that are drawn as rows.
 * Group and row views are inflated once and then reused through small holder objects stored as
 * view tags, using fonts loaded from assets in the constructor. Drawing a group header also asks
 * PartnersFragment.expandableList to expand that group, so every group that gets drawn opens.
 * Tapping a row starts CompanyDetails with the entry's uid, and collapsing a group resets the
 * action bar title.
 */
package com.galsanex.moozup.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.CompanyDetails;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.PartnersFragment;
import com.galsanex.moozup.utils.ImageLoader;
import com.galsanex.moozup.utils.P_Util;

import java.util.ArrayList;

public class PartnersAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Static, so each new adapter replaces the loader that any other instance was using;
     * R.drawable.dfl_user is passed to the loader as its fallback image.
     */
    public static ImageLoader imgLoader = null;
    private ArrayList<String> parentItems;
    private ArrayList<Object> childItems;
    private LayoutInflater inflater;
    /**
     * Set on each getChildView call to the list of the group being drawn, so it is shared across
     * calls rather than held per row.
     */
    private ArrayList<P_Util> child;

    private Typeface roboto_Regular, roboto_Medium;

    /**
     * parents and childern must line up by index: childern.get(i) is cast to ArrayList<P_Util> for
     * group i, so any other element type fails with a ClassCastException when the row is rendered.
     */
    public PartnersAdapter(ArrayList<String> parents,
                           ArrayList<Object> childern, Context context) {
        this.context = context;
        this.parentItems = parents;
        this.childItems = childern;
        imgLoader = new ImageLoader(context,
                R.drawable.dfl_user);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        roboto_Regular = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        roboto_Medium = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Medium.ttf");

    }

    /**
     * Returns null, and getChildId returns 0; rows are looked up through childItems by position
     * instead of through these accessors.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder mViewHolder;
        // Inflates only when the list offers no recycled row; otherwise the holder stored as the
        // tag supplies the child views already found.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.partners_items, parent, false);
            mViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // When groupPosition is past the end of childItems, the catch only requests a redraw, and
        // child keeps whatever list the previous call left in it.
        try {
            child = (ArrayList<P_Util>) childItems.get(groupPosition);
        } catch (IndexOutOfBoundsException e) {
            notifyDataSetChanged();
        }

            mViewHolder.textView_1.setText(child.get(childPosition)
                    .get_Name());

            mViewHolder.textView_2.setText(child.get(childPosition)
                    .get_Desing());

        // The path must be non-null, non-empty and not the literal text "null" in any case before
        // it goes to the loader; for example, an iPath of "NULL" shows the default avatar.
        if (child.get(childPosition).get_iPath() != null
                && !child.get(childPosition).get_iPath().isEmpty()
                && !child.get(childPosition).get_iPath().toString()
                .equalsIgnoreCase("null")) {
            imgLoader.DisplayImage(child.get(childPosition)
                    .get_iPath(), mViewHolder.civ);
        } else {
            mViewHolder.civ.setImageResource(R.drawable.dfl_user);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Looks the entry up again from childItems by the captured positions at click
                // time, and passes its uid as a string under "COMPANY_ID".
                Intent goCompyDetails = new Intent(context, CompanyDetails.class);
                goCompyDetails.putExtra("COMPANY_ID", Long.toString(((ArrayList<P_Util>) childItems.get(groupPosition)).get(
                        childPosition)
                        .get_uid()));
                context.startActivity(goCompyDetails);

            }
        });
        return convertView;
    }

    // return children count
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is out of range or childItems is null; unlike PeopleAdapter,
        // there is no null check here.
        return ((ArrayList<P_Util>) childItems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Any collapse sets the action bar text to "Sponsors", which requires context to be an
        // Activity whose layout contains R.id.actionbar_title.
        super.onGroupCollapsed(groupPosition);
        // Set the Title in ActionBar
        ((TextView) ((Activity) context)
                .findViewById(R.id.actionbar_title))
                .setText("Sponsors");
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.partner_parent, parent, false);
            mViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ParentViewHolder) convertView.getTag();
        }

        mViewHolder.groupText.setText(parentItems.get(groupPosition));

        // The arrow follows the isExpanded value passed in by the list: down when the group is
        // open, right when it is closed.
        if (isExpanded) {
            mViewHolder.imgExpandCollapse.setImageResource(R.drawable.agenda_down_arrow);
        } else {
            mViewHolder.imgExpandCollapse.setImageResource(R.drawable.agenda_right_arrow);
        }

        // Expand all the Indices or child items
        PartnersFragment.expandableList.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False fits the constant 0 ids returned by getGroupId and getChildId.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled instead by the click listener set on each row
        // view in getChildView.
        return false;
    }

    /**
     * Caches the header's title and arrow views; the title gets the medium Roboto face once, when
     * the holder is created.
     */
    class ParentViewHolder {

        TextView groupText;
        ImageView imgExpandCollapse;


        public ParentViewHolder(View item) {
            groupText = (TextView) item.findViewById(R.id.partner_textViewGroupName);
            groupText.setTypeface(roboto_Medium);
            imgExpandCollapse = (ImageView) item.findViewById(R.id.partner_group_indicator);

        }
    }

    /**
     * Caches the avatar and the two text views of a row; only the second line gets the regular
     * Roboto face.
     */
    class ChildViewHolder {

        ImageView civ;
        TextView textView_1;
        TextView textView_2;


        public ChildViewHolder(View item) {
            civ = (ImageView) item.findViewById(R.id.partner_childImage);
            textView_1 = (TextView) item.findViewById(R.id.partner_textViewChild_1);
            textView_2 = (TextView) item.findViewById(R.id.partner_textViewChild_2);
            textView_2.setTypeface(roboto_Regular);
        }
    }

}
