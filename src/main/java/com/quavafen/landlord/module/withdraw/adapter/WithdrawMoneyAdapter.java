/*
 * Shows withdraw amounts as a grid of selectable cards, with one card chosen at a time. setData
 * picks index 0, and a click picks its own index. Each choice is reported through the UI callback,
 * and then insertTip adds, retitles or removes a single tip-only row inside the same list.
 * onBindViewHolder draws that row as plain text and every other row as a card with amount, coin
 * cost, badge and selection mark.
 */
package com.quavafen.landlord.module.withdraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.module.withdraw.view.WithdrawUiCallback;

import java.util.List;

public class WithdrawMoneyAdapter extends RecyclerView.Adapter<WithdrawMoneyAdapter.ItemViewHolder> {

    private WithdrawUiCallback uiCallback;

    /**
     * This is the caller's list itself, not a copy. insertTip adds tip rows to it and removes
     * them, so its indexes shift while the adapter holds it.
     */
    private List<WithdrawConfig.WithdrawListBean> mWithdrawListBeans;
    /**
     * Index of the chosen card, or -1 when nothing is chosen. When a tip row sits before the card,
     * the index counts that row too.
     */
    private int mIsChoosePosition = -1;
    /**
     * Index of the tip-only row, or -1 when there is none. The span lookup reads this value at
     * layout time.
     */
    private int mInsertPosition = -1;
    /**
     * setLayoutManager must set this before any tip is inserted, because insertTip installs its
     * span lookup on it.
     */
    private GridLayoutManager mGridLayoutManager;

    public WithdrawMoneyAdapter(WithdrawUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setData(List<WithdrawConfig.WithdrawListBean> withdrawListBeans){
        this.mWithdrawListBeans = withdrawListBeans;
        mIsChoosePosition = -1;
        // A new list holds no tip row yet.
        mInsertPosition = -1;
        // Clearing the choice first means a null or empty list leaves the UI with no choice, since
        // the block below is then skipped.
        uiCallback.updateChooseWithdrawInfo(-1, null);
        if (withdrawListBeans != null && withdrawListBeans.size() >0){
            mIsChoosePosition = 0;
            uiCallback.updateChooseWithdrawInfo(mIsChoosePosition, withdrawListBeans.get(mIsChoosePosition));
            insertTip(mIsChoosePosition, withdrawListBeans.get(mIsChoosePosition));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdraw_money_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        WithdrawConfig.WithdrawListBean bean = mWithdrawListBeans.get(position);
        // The tip row's bean carries only tip text, so the row shows that text and ignores clicks.
        if (position == mInsertPosition) {
            holder.container.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(bean.getTip());
            holder.itemView.setOnClickListener(null);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.GONE);
            // The listener keeps the bound position. A click reports that position, moves or drops
            // the tip, and then redraws every row so the old selection mark clears.
            holder.itemView.setOnClickListener(view -> {
                mIsChoosePosition = position;
                uiCallback.updateChooseWithdrawInfo(position, bean);
                insertTip(position, bean);
                notifyDataSetChanged();
            });
            if (bean.isShow()){
                holder.subscriptIcon.setVisibility(View.VISIBLE);
                holder.subscriptIcon.setImageResource(R.drawable.icon_subscript_newplay);
            } else {
                holder.subscriptIcon.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setSelected(mIsChoosePosition == position);
            holder.chooseTip.setVisibility(mIsChoosePosition == position ? View.VISIBLE : View.GONE);
            // Whole amounts lose their trailing .0: a value printed as 10.0 shows as 10, while 0.5
            // stays 0.5. The unit suffix is appended next.
            String money = String.valueOf(bean.getMoney());
            if (money.endsWith(".0")){
                money = money.substring(0, money.length() - 2);
            }
            holder.moneyText.setText(money+"元");
            holder.coinText.setText(bean.getCoin()+"现金豆");
        }
    }

    /**
     * Keeps at most one tip row. The row is shown only for a chosen card in the first three
     * entries whose bean has tip text.
     */
    private void insertTip(int position, WithdrawConfig.WithdrawListBean bean) {
        // Any tip row is removed instead when the choice is at index 3 or later, when the list has
        // fewer than three entries (tip row included), or when the tip is empty.
        if (position >= 3 || getItemCount()<3 || TextUtils.isEmpty(bean.getTip())){
            if (mInsertPosition != -1){
                mWithdrawListBeans.remove(mInsertPosition);
                // Removing the tip row moves every later entry up by one, so a chosen index past
                // it drops by one to stay on the same card.
                if (mIsChoosePosition > mInsertPosition){
                    mIsChoosePosition--;
                }
                mInsertPosition = -1;
            }
            return;
        }
        // The tip goes at the start of the next row. Position 1 gives (1/3+1)*3 = 3. Repeating the
        // same slot inserts nothing, but the row takes this choice's tip.
        if (mInsertPosition != (position / 3 + 1) * 3){
            // Only positions 0 to 2 reach this point, so the slot is always 3.
            mInsertPosition = (position / 3 + 1) * 3;
            WithdrawConfig.WithdrawListBean newBean = new WithdrawConfig.WithdrawListBean();
            newBean.setTip(bean.getTip());
            mWithdrawListBeans.add(mInsertPosition, newBean);
            // The lookup reads mInsertPosition on every call. After removal resets it to -1, no
            // index matches, so every entry spans 1.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return i == mInsertPosition ? 3 : 1;
                }
            });
        } else {
            mWithdrawListBeans.get(mInsertPosition).setTip(bean.getTip());
        }
    }

    @Override
    public int getItemCount() {
        return mWithdrawListBeans == null ? 0 : mWithdrawListBeans.size();
    }

    public void setLayoutManager(GridLayoutManager layoutManager){
        this.mGridLayoutManager = layoutManager;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        TextView tipText;
        View chooseTip;
        TextView moneyText;
        TextView coinText;
        ImageView subscriptIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_item);
            tipText = itemView.findViewById(R.id.tv_tip);
            chooseTip = itemView.findViewById(R.id.view_choose_tip);
            moneyText = itemView.findViewById(R.id.tv_withdraw_money);
            coinText = itemView.findViewById(R.id.tv_paid_coin);
            subscriptIcon = itemView.findViewById(R.id.iv_subscript);
        }
    }
}
