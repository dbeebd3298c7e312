/*
 * Stand-in for the TedBottomPicker library (no registry here serves it), with only the members the
 * app calls. show() opens the system's image picker (several images allowed) and hands the chosen
 * Uris to the listener. The system picker draws its own sheet, so the look settings are taken and
 * not used.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class TedBottomPicker extends Fragment {
    private static final int PICK_IMAGES = 1;
    private OnMultiImageSelectedListener listener;

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(ArrayList<Uri> uriList);
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "ted_bottom_picker").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (requestCode != PICK_IMAGES || resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        ArrayList<Uri> uriList = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uriList.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uriList.add(data.getData());
        }
        listener.onImagesSelected(uriList);
    }

    public static class Builder {
        private OnMultiImageSelectedListener listener;

        public Builder(Context context) {
        }

        public Builder setOnMultiImageSelectedListener(OnMultiImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The peek height is ignored in this stub, unlike TedBottomPicker, which applies it to the
         * bottom sheet it draws itself.
         */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            return this;
        }

        public Builder setCompleteButtonText(String text) {
            return this;
        }

        public Builder setEmptySelectionText(String text) {
            return this;
        }

        public Builder setSelectedUriList(ArrayList<Uri> selectedUriList) {
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.listener = listener;
            return picker;
        }
    }
}
