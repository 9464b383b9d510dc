package com.calnora.utils.model;

import android.os.Parcelable;

/**
 * is the base model class for data item objects that are called by Volley requests.
 *
 */
public interface DataItem extends Parcelable {

}
