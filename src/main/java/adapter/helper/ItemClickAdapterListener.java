package adapter.helper;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.hotspot.core.listeners.ItemClickListener;

public class ItemClickAdapterListener implements View.OnClickListener {
   public final BaseQuickAdapter adapter;
   public final BaseViewHolder holder;

   public ItemClickAdapterListener(BaseQuickAdapter adapter, BaseViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      BaseQuickAdapter adapter = this.adapter;
      // Subtracts md() leading items so the listener gets a data position. Layout position 3 with
      // md() 1 gives 2. The cast below throws if the listener is not an ItemClickListener.
      int position = holder.getLayoutPosition() - this.adapter.md();
      ((ItemClickListener)adapter.getOnItemClickListener()).onItemClick(adapter, v, position);
   }
}
