/*
 * Supplies the rows of a home-screen collection widget. onDataSetChanged refetches metrics and
 * rebuilds the item list, and getCount and getViewAt read that list to build one RemoteViews row
 * per metric. Each row gets its texts, a chart bitmap and a change label tinted by theme color.
 * When an icon URL exists, the row also gets a circle-cropped icon loaded synchronously with
 * Glide. The item list is the only state shared between refresh and row building, so a position is
 * only valid against the list from the latest refresh.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lanteto.R;
import com.lanteto.charts.MetricsProvider;
import com.lanteto.util.DimensionExtensionsKt;
import com.lanteto.util.glide.CircleCropTransformation;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResizableMetricsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
   @NotNull
   private final Context context;
   @NotNull
   private final MetricsProvider metricsProvider;
   /**
    * Filled only by onDataSetChanged; empty until the first refresh, so getCount returns 0 before
    * then.
    */
   @NotNull
   private final List<MetricsProvider.MetricViewItem> items;

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   public ResizableMetricsRemoteViewsFactory(@NotNull Context context, @NotNull MetricsProvider metricsProvider) {
      super();
      this.context = context;
      this.metricsProvider = metricsProvider;
      this.items = new ArrayList<>();
   }

   @Override
   public void onCreate() {
   }

   @Override
   public void onDataSetChanged() {
      List metrics = this.metricsProvider.fetchMetrics(50, true);
      // Cleared before adding, so each refresh replaces the rows instead of appending to them.
      this.items.clear();
      // Both sizes are converted from sp to pixels and truncated to int by the cast.
      this.items.addAll(this.metricsProvider.buildMetricViewItems(metrics, (int)DimensionExtensionsKt.getSp(116.0F), (int)DimensionExtensionsKt.getSp(56.0F)));
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   @NotNull
   public RemoteViews getViewAt(int position) {
      try {
         RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.widget_layout_resizable_metrics_item);
         // A position not below the current item count throws IndexOutOfBoundsException, which the
         // catch below rethrows.
         MetricsProvider.MetricViewItem item = this.items.get(position);
         rv.setTextViewText(R.id.titleTextView, item.getTitle());
         rv.setTextViewText(R.id.subtitleTextView, item.getSubtitle());
         rv.setImageViewBitmap(R.id.chartImageView, item.getChartBitmap());
         rv.setTextViewText(R.id.valueTextView, item.getValue());
         rv.setTextViewText(R.id.changeTextView, item.getChange());
         // getChangeTextColor yields a color resource id, resolved against the context theme into
         // an ARGB int.
         rv.setTextColor(R.id.changeTextView, this.getContext().getResources().getColor(item.getChangeTextColor(), this.getContext().getTheme()));
         String iconUrl = item.getIconUrl();
         if (iconUrl != null) {
            // target.get() blocks until Glide has loaded and circle-cropped the icon; a failed
            // load surfaces as an exception that reaches the catch below.
            FutureTarget<Bitmap> target = Glide.with(this.getContext()).asBitmap().load(iconUrl).transform(new CircleCropTransformation(this.getContext())).submit();
            try {
               Bitmap loaded = target.get();
               // Copied before the finally block clears the target, because clearing lets Glide
               // reuse the loaded bitmap; the immutable copy stays with the RemoteViews.
               Bitmap icon = loaded.copy(loaded.getConfig(), false);
               rv.setImageViewBitmap(R.id.iconImageView, icon);
            } finally {
               Glide.with(this.getContext()).clear(target);
            }
         }

         // An empty fill-in intent makes the row clickable without adding extras to the
         // collection's pending intent template.
         rv.setOnClickFillInIntent(R.id.widgetRow, new Intent());
         return rv;
      } catch (Throwable thrown) {
         // Any failure, including checked exceptions from target.get(), leaves as the same
         // throwable instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @Nullable
   public RemoteViews getLoadingView() {
      // Returning null lets the host show its default loading view.
      return null;
   }

   @Override
   public int getViewTypeCount() {
      return 1;
   }

   @Override
   public long getItemId(int position) {
      // Ids are list positions, so an item's id follows its index in the current list.
      return position;
   }

   @Override
   public boolean hasStableIds() {
      return true;
   }

   // Rethrows checked exceptions from the blocking icon load without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown as is; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
