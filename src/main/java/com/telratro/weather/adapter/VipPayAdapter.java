/*
 * Lists purchasable goods read directly from the shared static GlobalInfo.goods list, showing a
 * discounted price, a struck-through original price, a title and an optional badge. The adapter
 * keeps no copy of the data, so that list must stay unchanged between notify calls and item count.
 * On a tap, the row becomes the single selected one, every row is redrawn and the listener is told
 * which goods were chosen.
 */
package com.telratro.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.Goods;
import com.evlavo.commonapi.constant.GlobalInfo;

public class VipPayAdapter extends RecyclerView.Adapter<VipPayAdapter.VipPayViewHolder> {
    /**
     * Called on every tap, including a tap on the row that is already selected; it must not be
     * null, or the click throws.
     */
    private GoodsSelectListener listener;

    public interface GoodsSelectListener {
        void onGoodsSelected(Goods goods);
    }
    /**
     * Defaults to 0, so the first goods item shows as selected before any tap, although the
     * listener is not called for it.
     */
    int selectedPosition;

    public VipPayAdapter(Context context, GoodsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VipPayViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final Goods goods = GlobalInfo.goods.get(position);

        // The discounted price is shown without a currency sign, while the original price below
        // gets a ¥ prefix.
        holder.priceView.setText(""+ goods.getDisPrice());
        holder.oldPriceView.setText("¥"+goods.getOrgPrice());
        holder.subTitleView.setText(goods.getTitle());
        // Recommend value 1 shows one badge text and 2 another; any other value hides the badge
        // with INVISIBLE, so it still keeps its space and rows line up.
        if(goods.getRecommend() == 1){
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.recommendView.setText("热门推荐");
        }else if(goods.getRecommend() == 2){
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.recommendView.setText("新人特惠");
        }else{
            holder.recommendView.setVisibility(View.INVISIBLE);
        }

        holder.priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinds every row so the previous selection clears and each captured position is
                // refreshed.
                notifyDataSetChanged();
                listener.onGoodsSelected(goods);
            }
        });

        if (selectedPosition != position){
            holder.priceLayout.setSelected(false);
        }

        // The selected state is set on every bind because recycled holders keep the previous row's
        // state.
        if (selectedPosition == position){
            holder.priceLayout.setSelected(true);
        } else {
            holder.priceLayout.setSelected(false);
        }
    }

    @NonNull
    @Override
    public VipPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_vip_pay, parent,false);
        return new VipPayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return GlobalInfo.goods.size();
    }

    class VipPayViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout priceLayout;
        TextView recommendView;
        TextView priceView;
        TextView oldPriceView;
        TextView subTitleView;

        private void initViews(View view) {

            oldPriceView = view.findViewById(R.id.textView_old_price);
            // Paint.setFlags replaces the whole flag set with strike-through only, and it is done
            // once per holder because the paint stays with the reused view.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            recommendView = view.findViewById(R.id.tv_recommend);
            priceLayout = view.findViewById(R.id.rl_price);
            priceView = view.findViewById(R.id.textView_price);
            subTitleView = view.findViewById(R.id.textView_sub_title);
        }

        private VipPayViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }
    }
}
