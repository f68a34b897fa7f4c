/*
 * Shows saved bookmarks in a RecyclerView, each with its title, its URL and an icon decoded from a
 * Base64 string, and lets the user open, rename or delete an entry. Tapping a row loads its URL
 * into the browser screen's static web view and then backs out of the current screen. The options
 * icon opens a popup menu whose handlers reach the adapter through a chain of listener objects:
 * the options listener holds the adapter and the bound row index, the menu listener holds the
 * options listener, and the dialog button listeners hold the menu listener. Renames and deletions
 * change both the DatabaseHelper store and the in-memory list, then notify the adapter so the rows
 * redraw.
 */
package app.audio.folder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vault.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MBookMarkDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * The caller's list is assigned, not copied, so removals and renames made here show up in
     * whoever else holds the same list.
     */
    ArrayList<MBookMarkDetail> bookmarks;
    /**
     * Created once per adapter with the activity as context, and used only for the delete and
     * update calls in the menu handlers.
     */
    public final DatabaseHelper bookmarkStore;
    /**
     * Holds the edit dialog opened most recently; each edit replaces it, so Cancel and Done always
     * close the newest one.
     */
    public Dialog dialog;

    public BookmarkAdapter(FragmentActivity activity, ArrayList<MBookMarkDetail> list) {

        this.activity = activity;
        this.bookmarks = list;
        this.bookmarkStore = new DatabaseHelper(activity);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new BookmarkViewHolder(inflater.inflate(R.layout.single_item_bookmark, viewGroup, false));
    }

    @Override
    public int getItemCount() {

        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder bookmarkViewHolder, int i) {
        
        // Text is set on every bind because a recycled holder still shows the previous row's
        // values.
        bookmarkViewHolder.titleText.setText(bookmarks.get(i).getBookMarkName());
        bookmarkViewHolder.urlText.setText(bookmarks.get(i).getBookMarkUrl());

        // The stored image is a Base64 string, or the literal "null" when there is none
        if (!bookmarks.get(i).getBookMarkImage().equals("null")) {
            // Any exception from the Base64 or bitmap decoding is caught here, and the image is
            // then left unset for this bind.
            try {
                byte[] encodeByte = Base64.decode(bookmarks.get(i).getBookMarkImage(), Base64.DEFAULT);

                Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                bookmarkViewHolder.bookmarkImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // With no stored image, the generic web icon is shown instead, which also replaces a
            // bitmap left over from a recycled row.
            bookmarkViewHolder.bookmarkImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_web_iicon));
        }
        // The listener keeps the index i from bind time, so it must be rebound whenever positions
        // shift, as the full refresh after a delete does.
        bookmarkViewHolder.optionsButton.setOnClickListener(new BookmarkOptionsListener(this, i));
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        ImageView optionsButton;
        ImageView bookmarkImage;
        TextView titleText;
        TextView urlText;

        public BookmarkViewHolder(View view) {
            super(view);

            bookmarkImage = view.findViewById(R.id.iv_bookmark_image);
            optionsButton = view.findViewById(R.id.iv_bookmark_optionmenu);

            titleText = view.findViewById(R.id.tv_bookmark_title);
            urlText = view.findViewById(R.id.tv_bookmark_url);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Open the bookmark in the browser screen and close this one
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getAdapterPosition is read at click time, so it reflects changes made since
                    // the bind, and it is checked against NO_POSITION first. The static webView of
                    // the browser activity must already exist; the page is requested before
                    // onBackPressed closes this screen.
                    CV_Browser_Activity_2_0.webView.loadUrl(getAdapter().bookmarks.get(getAdapterPosition()).getBookMarkUrl());
                    activity.onBackPressed();
                }
            });

        }

        /**
         * Returns the outer adapter, so the click handler can reach its list through the holder.
         */
        final BookmarkAdapter getAdapter() {
            return BookmarkAdapter.this;
        }
    }

    /**
     * One instance is made per bind. It carries the row index from that bind, and this index, not
     * the holder's current position, picks the bookmark to edit or delete.
     */
    static class BookmarkOptionsListener implements View.OnClickListener {
        final BookmarkAdapter adapter;
        final int position;

        BookmarkOptionsListener(BookmarkAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The popup is anchored to the tapped options icon, so it opens next to that row.
            PopupMenu popup = new PopupMenu(adapter.activity, v);

            MenuInflater inflater = popup.getMenuInflater();

            inflater.inflate(R.menu.menu_bookmark_item, popup.getMenu());

            popup.setOnMenuItemClickListener(new BookmarkMenuItemListener(this));

            popup.show();
        }

        /**
         * Handles the edit and delete items for the row fixed in the options listener it holds.
         */
        static class BookmarkMenuItemListener implements PopupMenu.OnMenuItemClickListener {
            final BookmarkOptionsListener optionsListener;

            BookmarkMenuItemListener(BookmarkOptionsListener optionsListener) {
                this.optionsListener = optionsListener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_book_edit:
                        // A new dialog is built for every edit and stored on the adapter,
                        // replacing any earlier reference.
                        optionsListener.adapter.dialog = new Dialog(optionsListener.adapter.activity, R.style.WideDialog);
                        optionsListener.adapter.dialog.setContentView(R.layout.custom_dialog_bookmark);
                        optionsListener.adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        EditText titleText = optionsListener.adapter.dialog.findViewById(R.id.bookmark_edit_title);
                        EditText urlText = optionsListener.adapter.dialog.findViewById(R.id.bookmark_edit_url);
                        // Both fields start out filled with the bookmark's current name and URL.
                        titleText.setText(optionsListener.adapter.bookmarks.get(optionsListener.position).getBookMarkName());
                        urlText.setText(optionsListener.adapter.bookmarks.get(optionsListener.position).getBookMarkUrl());

                        Button doneButton = optionsListener.adapter.dialog.findViewById(R.id.bookmark_done);
                        Button cancelButton = optionsListener.adapter.dialog.findViewById(R.id.bookmark_cancel);
                        cancelButton.setOnClickListener(new EditCancelListener(this));

                        doneButton.setOnClickListener(new EditSaveListener(this, titleText, urlText));

                        optionsListener.adapter.dialog.show();
                        // Back presses and outside taps cannot close the dialog, so only Cancel,
                        // or Done with valid input, dismisses it.
                        optionsListener.adapter.dialog.setCancelable(false);
                        break;
                    case R.id.menu_book_delete:
                        // The database row is deleted by its id first, and then the list entry at
                        // the same index is removed.
                        optionsListener.adapter.bookmarkStore.deleteBookMark(optionsListener.adapter.bookmarks.get(optionsListener.position).getBookmarkId());
                        optionsListener.adapter.bookmarks.remove(optionsListener.position);
                        // A full refresh is used instead of notifyItemRemoved so that every row
                        // gets a new options listener with its shifted index; for example, after
                        // deleting index 1 of 3, the old index 2 becomes 1.
                        optionsListener.adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Returns true for every item, unknown ids included, so the click always counts as
                // handled.
                return true;
            }

            /**
             * Closes the dialog without saving, leaving both the list and the database unchanged.
             */
            static class EditCancelListener implements View.OnClickListener {
                final BookmarkMenuItemListener menuListener;

                EditCancelListener(BookmarkMenuItemListener menuListener) {
                    this.menuListener = menuListener;
                }

                @Override
                public void onClick(View v) {
                    menuListener.optionsListener.adapter.dialog.dismiss();
                }
            }

            static class EditSaveListener implements View.OnClickListener {
                final BookmarkMenuItemListener menuListener;
                final EditText titleEdit;
                final EditText urlEdit;

                EditSaveListener(BookmarkMenuItemListener menuListener, EditText titleEdit, EditText urlEdit) {
                    this.menuListener = menuListener;
                    this.titleEdit = titleEdit;
                    this.urlEdit = urlEdit;
                }

                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty after trimming, and the title is checked
                    // first: with both fields blank, only the "Enter Title..." toast appears.
                    if (titleEdit.getText().toString().trim().length() > 0) {
                        if (urlEdit.getText().toString().trim().length() > 0) {
                            // Save the edited entry, keeping its id and image, and update the shown list
                            MBookMarkDetail bookmark = new MBookMarkDetail();
                            // A fresh object carries the id and the unchanged image string to the
                            // database, while the list entry itself is edited in place below.
                            bookmark.setBookmarkId(menuListener.optionsListener.adapter.bookmarks.get(menuListener.optionsListener.position).getBookmarkId());
                            bookmark.setBookMarkName(titleEdit.getText().toString().trim());
                            bookmark.setBookMarkUrl(urlEdit.getText().toString().trim());
                            bookmark.setBookMarkImage(menuListener.optionsListener.adapter.bookmarks.get(menuListener.optionsListener.position).getBookMarkImage());

                            menuListener.optionsListener.adapter.bookmarks.get(menuListener.optionsListener.position).setBookMarkName(titleEdit.getText().toString().trim());
                            menuListener.optionsListener.adapter.bookmarks.get(menuListener.optionsListener.position).setBookMarkUrl(urlEdit.getText().toString().trim());

                            menuListener.optionsListener.adapter.bookmarkStore.updateBookMark(bookmark);
                            // Only this row is redrawn, since a rename moves no positions.
                            menuListener.optionsListener.adapter.notifyItemChanged(menuListener.optionsListener.position);
                            menuListener.optionsListener.adapter.dialog.dismiss();
                        } else {
                            Toast.makeText(menuListener.optionsListener.adapter.activity, "Enter Url...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(menuListener.optionsListener.adapter.activity, "Enter Title...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
