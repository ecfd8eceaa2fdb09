/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.mivorio.dev518376.app490312;

public interface OnItemClickListener {
    void onItemClick(int position);
}
