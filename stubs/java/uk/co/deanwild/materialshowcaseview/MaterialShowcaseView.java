// Stand-in for MaterialShowcaseView's MaterialShowcaseView (the library is not served here): one tutorial step,
// a text about a target view and the text of the button that closes it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

public class MaterialShowcaseView {
    CharSequence contentText;
    CharSequence dismissText;

    public static class Builder {
        private final MaterialShowcaseView view = new MaterialShowcaseView();

        public Builder(Activity activity) {
        }

        /**
         * The target and, below, the rectangle shape are ignored, unlike the library.
         */
        public Builder setTarget(View target) {
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText = text;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText = text;
            return this;
        }

        public Builder withRectangleShape(boolean fullWidth) {
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
