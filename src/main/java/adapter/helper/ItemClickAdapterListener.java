package adapter.helper;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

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
      // Subtracts the header items so the listener gets a data position. Layout position 3 with
      // one header gives 2.
      int position = holder.getLayoutPosition() - this.adapter.getHeaderLayoutCount();
      adapter.getOnItemClickListener().onItemClick(adapter, v, position);
   }
}
