/*
 * Shows saved browser bookmarks with a title, a URL and an icon decoded from Base64, or a default
 * web icon when the stored image is the text "null". Tapping a row loads its URL into the browser
 * activity's static WebView, then performs the activity's back action. Each row's popup offers
 * delete, which takes effect at once with no confirmation, and edit, which opens a dialog kept in
 * editDialog. The cancel and save listeners reach that dialog through the adapter. Save checks
 * both fields, writes the database and updates the list entry in place.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Home_Browser_Activity;
import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    public final DatabaseHelper bookmarkDb;
    /**
     * Public so the chain of nested listeners can reach the edit dialog that is currently open.
     * Each edit choice replaces it with a new Dialog.
     */
    public Dialog editDialog;
    ArrayList<Model_Bookmark> bookmarks;
    LayoutInflater inflater;
    /**
     * Used as the context for the database, popups and dialogs, and as the target of onBackPressed
     * after a row tap.
     */
    FragmentActivity activity;

    public BookmarkAdapter(FragmentActivity activity, ArrayList<Model_Bookmark> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
        bookmarkDb = new DatabaseHelper(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        holder.tv_bookmark_title.setText(bookmarks.get(position).getName());
        holder.tv_bookmark_url.setText(bookmarks.get(position).getUrl());
        // The text "null" marks a bookmark with no stored icon. Any other value is treated as
        // Base64 image data.
        if (!bookmarks.get(position).getImage().equals("null")) {
            try {
                // Flag 0 is Base64.DEFAULT. If decoding throws, the catch swallows the exception
                // and the image view is left as it was.
                byte[] decodedString = Base64.decode(bookmarks.get(position).getImage(), 0);
                holder.iv_bookmark_image.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            holder.iv_bookmark_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_web_iicon));
        }

        // Captures this bind's position. A delete rebinds all rows through notifyDataSetChanged,
        // and an edit rebinds its own row through notifyItemChanged.
        holder.iv_bookmark_optionmenu.setOnClickListener(new BookmarkOptionsListener(this, position));
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkViewHolder(inflater.inflate(R.layout.single_item_bookmark, parent, false));
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bookmark_image, iv_bookmark_optionmenu;
        TextView tv_bookmark_url, tv_bookmark_title;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            iv_bookmark_image = itemView.findViewById(R.id.iv_bookmark_image);
            iv_bookmark_optionmenu = itemView.findViewById(R.id.iv_bookmark_optionmenu);
            tv_bookmark_title = itemView.findViewById(R.id.tv_bookmark_title);
            tv_bookmark_url = itemView.findViewById(R.id.tv_bookmark_url);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the browser activity's static WebView. That activity must have set the
                    // field before this list is shown.
                    WebView webView = CV_Home_Browser_Activity.webView;
                    // NO_POSITION means the row is mid-removal or the layout is pending, so the
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    webView.loadUrl(getAdapter().bookmarks.get(getAdapterPosition()).getUrl());
                    // After loading the URL, the host activity's back action is run.
                    activity.onBackPressed();
                }
            });
        }

        final BookmarkAdapter getAdapter() {
            return BookmarkAdapter.this;
        }
    }

    static class BookmarkOptionsListener implements View.OnClickListener {
        final int position;
        final BookmarkAdapter adapter;

        BookmarkOptionsListener(BookmarkAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The popup anchors to v, the option icon that was clicked.
            PopupMenu popup = new PopupMenu(adapter.activity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_bookmark_item, popup.getMenu());
            popup.setOnMenuItemClickListener(new BookmarkMenuListener(this));
            popup.show();
        }
    }

    static class BookmarkMenuListener implements PopupMenu.OnMenuItemClickListener {
        final BookmarkOptionsListener options;

        BookmarkMenuListener(BookmarkOptionsListener options) {
            this.options = options;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // Delete writes to the database first, using the id, then removes the list entry.
                // Reading in the other order would take the id from the next bookmark.
                case R.id.menu_book_delete:
                    BookmarkAdapter bookmarkAdapter = options.adapter;
                    bookmarkAdapter.bookmarkDb.deleteBookmark(bookmarkAdapter.bookmarks.get(options.position).getId());
                    options.adapter.bookmarks.remove(options.position);
                    // A full refresh rebinds all rows, so each options listener gets its shifted
                    // position.
                    options.adapter.notifyDataSetChanged();
                    break;
                case R.id.menu_book_edit:
                    // WideDialog sets the dialog style, and the transparent background lets only
                    // the layout's own background show.
                    options.adapter.editDialog = new Dialog(options.adapter.activity, R.style.WideDialog);
                    options.adapter.editDialog.setContentView(R.layout.custom_dialog_bookmark);
                    options.adapter.editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    EditText et_title_book = options.adapter.editDialog.findViewById(R.id.bookmark_edit_title);
                    EditText et_url_book = options.adapter.editDialog.findViewById(R.id.bookmark_edit_url);
                    // Both fields start with the current title and URL, so the user edits the
                    // existing values.
                    et_title_book.setText(options.adapter.bookmarks.get(options.position).getName());
                    et_url_book.setText(options.adapter.bookmarks.get(options.position).getUrl());
                    Button btn_done = options.adapter.editDialog.findViewById(R.id.bookmark_done);
                    Button btn_cancel = options.adapter.editDialog.findViewById(R.id.bookmark_cancel);
                    btn_cancel.setOnClickListener(new BookmarkCancelListener(this));
                    btn_done.setOnClickListener(new BookmarkSaveListener(this, et_title_book, et_url_book));
                    options.adapter.editDialog.show();
                    // Called after show. The back key and outside taps then do not close the
                    // dialog; only the two buttons do.
                    options.adapter.editDialog.setCancelable(false);
                    break;
            }
            return true;
        }
    }

    static class BookmarkCancelListener implements View.OnClickListener {
        final BookmarkMenuListener menu;

        BookmarkCancelListener(BookmarkMenuListener menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // Dismisses whatever dialog editDialog holds at the moment, which is the one opened by
            // the latest edit choice.
            menu.options.adapter.editDialog.dismiss();
        }
    }

    static class BookmarkSaveListener implements View.OnClickListener {
        final EditText titleInput;
        final EditText urlInput;
        final BookmarkMenuListener menu;

        BookmarkSaveListener(BookmarkMenuListener menu, EditText titleInput, EditText urlInput) {
            this.menu = menu;
            this.titleInput = titleInput;
            this.urlInput = urlInput;
        }

        @Override
        public void onClick(View v) {
            // Trimming means a title of only spaces counts as empty. For example, "   " has
            // trimmed length 0 and shows "Enter Title...".
            if (titleInput.getText().toString().trim().length() <= 0) {
                Toast.makeText(menu.options.adapter.activity, "Enter Title...", Toast.LENGTH_SHORT).show();
                return;
            } else if (urlInput.getText().toString().trim().length() <= 0) {
                Toast.makeText(menu.options.adapter.activity, "Enter Url...", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // A separate model is built for the database update. It carries the existing id
                // and image, so the stored icon is kept, while the list entry is changed through
                // its setters.
                Model_Bookmark data = new Model_Bookmark();
                data.setId(menu.options.adapter.bookmarks.get(menu.options.position).getId());
                data.setName(titleInput.getText().toString().trim());
                data.setUrl(urlInput.getText().toString().trim());
                data.setImage(menu.options.adapter.bookmarks.get(menu.options.position).getImage());
                menu.options.adapter.bookmarks.get(menu.options.position).setName(titleInput.getText().toString().trim());
                menu.options.adapter.bookmarks.get(menu.options.position).setUrl(urlInput.getText().toString().trim());
                menu.options.adapter.bookmarkDb.updateBookmark(data);
                // Only this row is redrawn. The other rows keep their bindings, since no positions
                // move.
                menu.options.adapter.notifyItemChanged(menu.options.position);
                menu.options.adapter.editDialog.dismiss();
            }
        }
    }
}
