/*
 * Provides a RecyclerView adapter base in which every row comes from one layout resource or one
 * supplied view, and subclasses fill the rows in convert. onCreateViewHolder inflates itemLayoutId
 * when it is positive and otherwise uses itemLayoutView, wraps the view in a BaseHolder and passes
 * it to onCreateViewHolderGetHolder before returning it as K. onBindViewHolder attaches click and
 * long-click listeners that read the listener fields at event time, then calls convert.
 * getItemCount reports totalSize when it is above zero and the list size otherwise, and
 * notifyDataListChanged swaps in a new list and redraws.
 */
package com.tordetia.anusualremind.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseFixAdapter<T, K extends BaseHolder> extends RecyclerView.Adapter<K> {
  protected List<T> mList;
  /**
   * Stays -1 unless a constructor sets it, and any value of zero or below makes getItemCount fall
   * back to the list size.
   */
  private int totalSize = -1; //修复一屏展示的数量
  protected int itemLayoutId;
  private View itemLayoutView;
  protected OnItemClickListener mOnItemClickListener;
  protected OnItemClickListener mOnItemLongClickListener;


  public BaseFixAdapter(@LayoutRes int itemLayoutId, @Nullable List<T> mList, int totalSize) {
    this.totalSize = totalSize;
    this.itemLayoutId = itemLayoutId;
    this.mList = mList;
  }


  public BaseFixAdapter(@LayoutRes int itemLayoutId, @Nullable List<T> mList) {
    this.itemLayoutId = itemLayoutId;
    this.mList = mList;
  }

  public BaseFixAdapter(View itemLayoutView, @Nullable List<T> mList) {
    this.itemLayoutView = itemLayoutView;
    this.mList = mList;
  }


  public BaseFixAdapter(View itemLayoutView, @Nullable List<T> mList, int totalSize) {
    this.totalSize = totalSize;
    this.itemLayoutView = itemLayoutView;
    this.mList = mList;
  }

  @Override
  public K onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = null;
    // The view-based constructors leave itemLayoutId at 0, so for them this test picks the
    // supplied view.
    if (itemLayoutId > 0) {
      itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
    } else {
      itemView = itemLayoutView;
    }
    BaseHolder holder = new BaseHolder(itemView);
    onCreateViewHolderGetHolder(holder);
    return (K) holder;
  }


  //预留给重写的方法，可以获取到每个holder
  public void onCreateViewHolderGetHolder(BaseHolder holder) {
  }

  @Override
  public void onBindViewHolder(final K holder, final int position) {
    // The position is captured when the row is bound, but mOnItemClickListener is read on each
    // click, so a listener set after binding still receives clicks.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(v, position);
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
          mOnItemLongClickListener.onItemClick(v, position);
          return true;
        }

        // With no long-click listener the long press stays unconsumed, so the click listener
        // fires when the finger lifts.
        return false;
      }
    });
    convert(holder, position);
  }

  protected abstract void convert(K holder, int position);

  @Override
  public int getItemViewType(int position) {
    // Each position gets its own view type, so RecyclerView never gives a holder bound for one
    // position to a position with another type.
    return position;
  }

  @Override
  public int getItemCount() {
    // With totalSize above zero the count is that number even when mList is shorter, so convert
    // can receive positions past the end of the list; otherwise mList must not be null.
    if (totalSize <= 0) {
      return mList.size();
    }
    return totalSize;
  }


  public void notifyDataListChanged(@Nullable List<T> mList) {
    this.mList = mList;
    notifyDataSetChanged();
  }


  public void setOnItemClickListener(@Nullable OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }

  public OnItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public OnItemClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public void setOnItemLongClickListener(OnItemClickListener onItemLongClickListener) {
    mOnItemLongClickListener = onItemLongClickListener;
  }


  public interface OnItemClickListener {
    public void onItemClick(View view, int position);
  }

}
