/*
 * Lists hidden contacts with name, number and call and message buttons, and supports a
 * multi-select mode that a long press starts. Selection state lives in static fields: the
 * adapter's selectionMode flag, plus the contact activity's selectedContacts list, menu items and
 * floating buttons, which toggleSelection shows and hides as the count moves between none, some
 * and all. Outside selection mode, a card tap asks the interstitial helper to show an ad, and its
 * close callback opens the add-contact screen in edit mode for that contact. The call and message
 * buttons fire dial and SMS intents only when no selection is in progress.
 */
package app.audio.folder;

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
import belberex.videohider.calculator.Activity.encrypted.CV_Add_Contact_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Contact_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MContactDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * Static, so it is shared by every adapter instance and outlives a rebuilt adapter. A long
     * press sets it, and it is cleared when the last selected contact is removed.
     */
    public static boolean selectionMode;
    LayoutInflater inflater;
    ArrayList<MContactDetail> contacts;
    CV_Contact_Activity_2_0 activity;
    /**
     * Loaded in the constructor; handleContactClick passes the tapped position to its show call.
     */
    private final InterstitialAds adManager;

    public ContactAdapter(CV_Contact_Activity_2_0 activity, ArrayList<MContactDetail> list) {
        this.activity = activity;
        this.contacts = list;
        inflater = LayoutInflater.from(activity);

        adManager = new InterstitialAds(activity);
        // Loaded once per adapter. ContactEditListener receives the position that
        // handleContactClick passes to show.
        adManager.load(SetAdData.SHOW_INTER_CONTACT_LIST_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_CONTACT_LIST_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_CONTACT_LIST_ACTIVITY,
                false,
                new ContactEditListener());


    }

    // Opens the contact for editing once the interstitial is done
    private class ContactEditListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            // The contact object goes in as an extra, so its class must be Serializable or
            // Parcelable for this putExtra overload; the position must still index the current
            // list when the ad closes.
            Intent addContactIntent = new Intent(activity, CV_Add_Contact_Activity_2_0.class);
            addContactIntent.putExtra("type", 1);
            addContactIntent.putExtra("data", contacts.get(position));
            activity.startActivity(addContactIntent);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ContactViewHolder(inflater.inflate(R.layout.single_item_contact, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {

        // The lambda captures this holder and the bound index i; handleContactClick then chooses
        // between toggling the contact and showing the ad.
        contactViewHolder.cardView.setOnClickListener(view -> handleContactClick(contactViewHolder, i, view));

        contactViewHolder.nameText.setText(contacts.get(i).getContactName());
        // String.valueOf turns the number into text; an int passed straight to setText would be
        // read as a string resource id.
        contactViewHolder.numberText.setText(String.valueOf(contacts.get(i).getContactNumber()));

        // Membership is tested with contains, which uses the element's equals. Unselected rows are
        // reset explicitly because holders are recycled.
        if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(i))) {
            contactViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            contactViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
        } else {
            contactViewHolder.selectedIcon.setVisibility(View.GONE);
            contactViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
        }

        // While selection mode is on, every row shows the empty-circle icon, selected or not.
        if (selectionMode) {
            contactViewHolder.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            contactViewHolder.unselectedIcon.setVisibility(View.GONE);
        }

        // A long press starts selection mode and switches the menu items
        contactViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The flag is set before toggling so that toggleSelection can clear it again. A
                // long press on the only selected row deselects it and ends the mode, which the
                // check below detects, and the handler then returns early.
                selectionMode = true;
                toggleSelection(contactViewHolder, i);
                if (!selectionMode) {
                    return false;
                }
                contactViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

                CV_Contact_Activity_2_0.searchMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Contact_Activity_2_0.selectAllMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.deleteContactsMenuItem.setVisible(true);
                CV_Contact_Activity_2_0.backMenuItem.setVisible(true);
                // A full rebind makes every row show the empty-circle icon of selection mode.
                notifyDataSetChanged();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        contactViewHolder.callButton.setOnClickListener(view -> dialContact(i, view));
        contactViewHolder.messageButton.setOnClickListener(view -> sendSms(i, view));
    }

    /**
     * Flips one contact in the shared selection list and updates that row, the floating buttons
     * and the menu. Example with 3 contacts and 2 already selected: selecting the third gives a
     * size of 3, so the select-all icon is shown. Later, removing the last remaining selection
     * gives a size of 0, which restores the add button and the search and sweep items and clears
     * selectionMode.
     */
    public void toggleSelection(final ContactViewHolder holder, final int c) {
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);

            // The delete button is shown up front and is switched back further down if the
            // selection ends up empty.
            CV_Contact_Activity_2_0.floatingAddButton.setVisibility(View.GONE);
            CV_Contact_Activity_2_0.floatingDeleteButton.setVisibility(View.VISIBLE);

            if (CV_Contact_Activity_2_0.selectedContacts.contains(contacts.get(c))) {
                CV_Contact_Activity_2_0.selectedContacts.remove(contacts.get(c));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Contact_Activity_2_0.selectedContacts.add(contacts.get(c));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (CV_Contact_Activity_2_0.selectedContacts.size() == 0) {
                notifyItemChanged(c);
                CV_Contact_Activity_2_0.floatingAddButton.setVisibility(View.VISIBLE);
                CV_Contact_Activity_2_0.floatingDeleteButton.setVisibility(View.GONE);

                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // This runs after the add or remove, so the counts compare the new selection size
            // against the whole list.
            if (CV_Contact_Activity_2_0.selectedContacts.size() == contacts.size()) {
                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Contact_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                // Nothing selected any more: leave selection mode
                if (CV_Contact_Activity_2_0.selectedContacts.size() == 0) {
                    CV_Contact_Activity_2_0.searchMenuItem.setVisible(true);
                    CV_Contact_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Contact_Activity_2_0.selectAllMenuItem.setVisible(false);
                    CV_Contact_Activity_2_0.deleteContactsMenuItem.setVisible(false);
                    CV_Contact_Activity_2_0.backMenuItem.setVisible(false);
                    selectionMode = false;
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception ignored) {

        }
    }

    // In selection mode a tap toggles the contact; otherwise the interstitial is shown before editing
    private void handleContactClick(ContactViewHolder holder, int position, View view) {
        if (selectionMode) {
            toggleSelection(holder, position);
        } else {
            // The edit screen is opened by ContactEditListener.onAdClosed with this position, not
            // here.
            adManager.show(position);
        }
    }

    private void dialContact(int i, View v) {
        // In selection mode the call and message buttons do nothing.
        if (!selectionMode) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + contacts.get(i).getContactNumber()));
            try {
                activity.startActivity(callIntent);
            } catch (ActivityNotFoundException ex) {
                ex.getLocalizedMessage();
            }
        }
    }

    private void sendSms(int i, View v) {
        if (!selectionMode) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // Uri.encode escapes characters such as '+' or spaces in the number before it goes
                // into the smsto: URI.
                smsIntent.setData(Uri.parse("smsto:" + Uri.encode(String.valueOf(contacts.get(i).getContactNumber()))));
                activity.startActivity(smsIntent);
            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        }
    }

    /**
     * Caches the row's views once, at creation, so onBindViewHolder only sets their values and
     * listeners.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        ImageView callButton;
        ImageView messageButton;
        ImageView selectedIcon;
        ImageView unselectedIcon;

        TextView nameText;
        TextView numberText;
        CardView cardView;

        public ContactViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.contact_back);
            nameText = view.findViewById(R.id.tv_contact_name);
            numberText = view.findViewById(R.id.tv_contact_number);
            messageButton = view.findViewById(R.id.iv_contact_message);
            callButton = view.findViewById(R.id.iv_contact_call);
            selectedIcon = view.findViewById(R.id.iv_contact_select);
            unselectedIcon = view.findViewById(R.id.iv_contact_unselect);
        }
    }
}
