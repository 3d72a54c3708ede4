/*
 * Handles a tap on the load-more row by putting the adapter back into loading when the row is in a
 * retryable status.
 */
package adapter.helper;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LoadMoreRetryListener implements View.OnClickListener {
   public final BaseQuickAdapter adapter;

   /**
    * The adapter's mLoadMoreView status is read on each click, not copied here.
    */
   public LoadMoreRetryListener(BaseQuickAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View v) {
      // Status 3 always retries. Status 4 retries only when mEnableLoadMoreEndClick also holds.
      if (this.adapter.mLoadMoreView.status == 3) {
         this.adapter.notifyLoadMoreToLoading();
      }

      if (this.adapter.mEnableLoadMoreEndClick && this.adapter.mLoadMoreView.status == 4) {
         this.adapter.notifyLoadMoreToLoading();
      }

   }
}
