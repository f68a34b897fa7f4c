/*
 * Binds contacts into list rows that show a name and number, with call and message icons that open
 * the dialer or SMS app only outside selection mode. A long press turns on the static
 * selectionMode flag. While it is on, a row click adds or removes the contact in the activity's
 * static selectedContacts collection, and toggleSelection switches the activity's static menu
 * items and floating buttons. Outside selection mode, a row click shows an interstitial ad with
 * the row position, and the ad callback opens that contact for editing.
 */
package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Add_Contact_Activity;
import belberex.videohider.calculator.Activity.encrypted.CV_Contact_Activity_2_0;
import belberex.videohider.calculator.Models.Model_Contact;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

/**
 * ContactAdapter - Class
 * <p>
 * Contact List RecyclerView Adapter
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    // True while the list is in multi-select mode (entered by a long press)
    public static boolean selectionMode;
    /**
     * Shared with the static menu items, buttons and selectedContacts of CV_Contact_Activity_2_0,
     * which this adapter drives directly.
     */
    CV_Contact_Activity_2_0 activity;
    LayoutInflater inflater;
    /**
     * Row positions index straight into this list, and the ad callback reads it back by position,
     * so its order must hold from the show call until the ad closes.
     */
    ArrayList<Model_Contact> contacts;
    InterstitialAds interstitialAd;


    public ContactAdapter(CV_Contact_Activity_2_0 activity, ArrayList<Model_Contact> contacts) {
        this.activity = activity;
        this.contacts = contacts;
        inflater = LayoutInflater.from(activity);
        interstitialAd = new InterstitialAds(activity);
        // The ad is loaded once per adapter. handleItemClick passes the row position to show,
        // and EditContactListener reads the contact back by that position.
        interstitialAd.load(SetAdData.SHOW_INTER_CONTACT_LIST_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_CONTACT_LIST_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_CONTACT_LIST_ACTIVITY,true, new EditContactListener());
    }

    // Opens the contact for editing once the interstitial ad step is over
    private class EditContactListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int pos) {
            Intent intent = new Intent(activity, CV_Add_Contact_Activity.class);
            // Passes type 1 and the contact at the given position as extras.
            intent.putExtra("type", 1);
            intent.putExtra("data", contacts.get(pos));
            activity.startActivity(intent);
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(inflater.inflate(R.layout.single_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactHolder holder, final int position) {

        // The lambda captures the position at bind time, so the adapter relies on rebinding,
        // through the notify calls, to keep it current.
        holder.cardView.setOnClickListener(view -> handleItemClick(holder, position, view));

        holder.nameView.setText(contacts.get(position).getName());
        holder.numberView.setText(contacts.get(position).getNumber());
        // Membership is tested with contains on the shared collection, so the row's highlight
        // follows whatever equality Model_Contact defines.
        if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(position))) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
        }
        // In selection mode every row shows unselectIcon, whether or not it is selected;
        // selectIcon visibility is set separately above.
        if (selectionMode) {
            holder.unselectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unselectIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag is set before toggling because toggleSelection can clear it again: for
                // example, a long press on the only selected row removes it, the selection drops
                // to 0, and the check below then returns early.
                selectionMode = true;
                toggleSelection(holder, position);
                if (!selectionMode) {
                    return false;
                }
                // Entering selection mode hides search and delete-sweep and shows select-all,
                // delete and back. notifyDataSetChanged rebinds every row so that each one shows
                // unselectIcon.
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
                CV_Contact_Activity_2_0.searchMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.selectAllMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.deleteContactsMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.backMenuItem.setVisible(true);
                notifyDataSetChanged();
                return false;
            }
        });
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. If no app handles it, the exception is caught.
                if (!selectionMode) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contacts.get(position).getNumber()));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.getLocalizedMessage();
                    }
                }
            }
        });
        holder.messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectionMode) {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    // Uri.encode escapes characters such as '+' or spaces in the number before it
                    // goes into the smsto URI.
                    String uri_for_mobile_with_message = "smsto:"
                            + Uri.encode(contacts.get(position).getNumber());
                    sendIntent.setData(Uri.parse(uri_for_mobile_with_message));
                    activity.startActivity(sendIntent);
                }
            }
        });
    }

    /**
     * In selection mode a click only toggles the row. Otherwise the position goes to the ad, which
     * hands it back to EditContactListener.onAdClosed.
     */
    private void handleItemClick(ContactHolder holder, int position, View view) {
        if (selectionMode) {
            toggleSelection(holder, position);
            return;
        }
        interstitialAd.show(position);
    }


    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Looks up the row's child views once per holder so that binding only sets text, visibility
     * and listeners.
     */
    class ContactHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameView;
        TextView numberView;
        ImageView messageIcon;
        ImageView callIcon;
        ImageView selectIcon;
        ImageView unselectIcon;

        public ContactHolder(View itemView) {
            super(itemView);
            cardView  = itemView.findViewById(R.id.contact_back);
            nameView = itemView.findViewById(R.id.tv_contact_name);
            numberView = itemView.findViewById(R.id.tv_contact_number);
            messageIcon = itemView.findViewById(R.id.iv_contact_message);
            callIcon = itemView.findViewById(R.id.iv_contact_call);
            selectIcon = itemView.findViewById(R.id.iv_contact_select);
            unselectIcon = itemView.findViewById(R.id.iv_contact_unselect);
        }
    }

    // Adds or removes the contact from the selection and updates the toolbar and buttons
    public void toggleSelection(ContactHolder holder, int position) {
        // Any exception inside is swallowed, so the steps after it are skipped without notice.
        try {
            holder.selectIcon.setVisibility(View.VISIBLE);
            CV_Contact_Activity_2_0.floatingAddButton.setVisibility(View.GONE);
            CV_Contact_Activity_2_0.floatingDeleteButton.setVisibility(View.VISIBLE);
            // Removing the last selected contact leaves the size at 0, which triggers both
            // empty-selection blocks below.
            if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(position))) {
                CV_Contact_Activity_2_0.selectedContacts.remove(contacts.get(position));
                holder.selectIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Contact_Activity_2_0.selectedContacts.add(contacts.get(position));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Contact_Activity_2_0.selectedContacts.size() == 0) {
                // Rebinds this row and restores the add button and the unselected icon for the
                // empty selection.
                notifyItemChanged(position);
                CV_Contact_Activity_2_0.floatingAddButton.setVisibility(View.VISIBLE);
                CV_Contact_Activity_2_0.floatingDeleteButton.setVisibility(View.GONE);
                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

            }
            // When every contact is selected (for example 5 of 5), the menu icon shows
            // all-selected and the method returns before the exit block. That block therefore runs
            // only with 0 selected and at least one contact.
            if (CV_Contact_Activity_2_0.selectedContacts.size() == contacts.size()) {
                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            } else {
                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Leave selection mode once nothing is selected
            if (CV_Contact_Activity_2_0.selectedContacts.size() == 0) {
                // Restores the normal toolbar. The closing notifyDataSetChanged rebinds all rows
                // so that unselectIcon is hidden again.
                CV_Contact_Activity_2_0.searchMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.selectAllMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteContactsMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.backMenuItem.setVisible(false);
                selectionMode = false;
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

}
