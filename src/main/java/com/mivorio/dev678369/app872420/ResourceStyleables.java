package com.mivorio.dev678369.app872420;

/**
 * The styleables of the app's own views, declared in res/values/attrs.xml.
 */
public final class ResourceStyleables {

    private ResourceStyleables() {
    }

    public static final class AspectRatioStyleable {
        /**
         * 0 adjust (height 1, width 2), 1 heightRatio, 2 parentView, 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleable() {
        }
    }
}
