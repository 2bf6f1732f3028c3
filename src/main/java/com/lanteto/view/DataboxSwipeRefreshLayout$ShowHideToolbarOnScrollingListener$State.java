/*
 * A Parcelable record of four values (scroll position, visibility, alpha and translation) that can
 * be written to a Parcel and rebuilt from it through CREATOR.
 */
package com.lanteto.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State implements Parcelable {
   /**
    * Rebuilds each instance through the Parcel constructor; newArray only allocates an array of
    * nulls.
    */
   public static Creator<DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State> CREATOR = new Creator<DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State>() {
      @Override
      public DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State createFromParcel(Parcel parcel) {
         return new DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State(parcel);
      }

      @Override
      public DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State[] newArray(int size) {
         return new DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State[size];
      }
   };
   private float alpha;
   private int scrollPosition;
   private float translation;
   private int visibility;

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The write order must match the Parcel constructor's read order exactly, two ints and then
      // two floats; swapping any pair would mix the values up.
      parcel.writeInt(scrollPosition);
      parcel.writeInt(visibility);
      parcel.writeFloat(alpha);
      parcel.writeFloat(translation);
   }

   /**
    * Leaves all four fields at 0.
    */
   DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State() {
   }

   DataboxSwipeRefreshLayout$ShowHideToolbarOnScrollingListener$State(Parcel parcel) {
      scrollPosition = parcel.readInt();
      visibility = parcel.readInt();
      alpha = parcel.readFloat();
      translation = parcel.readFloat();
   }
}
