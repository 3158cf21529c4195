// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not available here): the crop screen's settings, handed to CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only these four of the library's many options exist here, and validate checks only the aspect
 * ratio, where the library checks many more values.
 */
public class CropImageOptions implements Parcelable {
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public CropImageOptions() {
    }

    public void validate() {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(new int[] {guidelines.ordinal(), fixAspectRatio ? 1 : 0, aspectRatioX, aspectRatioY});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            int[] v = in.createIntArray();
            CropImageOptions o = new CropImageOptions();
            o.guidelines = CropImageView.Guidelines.values()[v[0]];
            o.fixAspectRatio = v[1] != 0;
            o.aspectRatioX = v[2];
            o.aspectRatioY = v[3];
            return o;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
