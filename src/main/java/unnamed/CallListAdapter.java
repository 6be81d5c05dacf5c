/*
 * Feeds a RecyclerView one call-row view per item of a search result. getItemViewType maps row 0
 * to type 0, row 1 to type 1 and later rows to type 2. onCreateViewHolder builds the matching
 * view: a full call view with its layout flag on, a no-re-engagement view with the flag on, or one
 * with the flag off. onBindViewHolder fills each row, marks rows after the first for a divider and
 * gives the first two rows a headline.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calldorado.android.ui.views.ItemCallView;
import com.calldorado.android.ui.views.ItemCallViewNoReEngagement;
import com.calldorado.data.Item;

import java.util.ArrayList;
import java.util.List;

public final class CallListAdapter extends RecyclerView.Adapter {
    private SearchResult callData;
    private Context context;
    private List<Item> items;
    private int viewCount;

    static final class CallViewHolder extends RecyclerView.ViewHolder {
        public ItemCallView callView;

        public CallViewHolder(ItemCallView callView) {
            super(callView);
            this.callView = callView;
        }

        public final void setHeadLineText(String text) {
            this.callView.setHeadLineText(text);
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CallViewHolder holder = (CallViewHolder) viewHolder;
        Logger.debug();
        this.items.get(position);
        if (position != 0) {
            holder.callView.setTag("addDivider");
        }
        holder.callView.set(this.items.get(position));
        if (position == 0 || position == 1) {
            // Row 0 shows the no-answer label. Row 1 shows the "other" label plus the first phone
            // number of the result's first item, so that item must have at least one phone.
            holder.setHeadLineText(position == 0 ? LocalizedStrings.forCurrentLocale().noAnswer : LocalizedStrings.forCurrentLocale().other + ": " + this.callData.items.get(0).phones.get(0).number);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent's context is cast to Activity below, so the RecyclerView must live in an
        // Activity.
        this.context = viewGroup.getContext();
        ItemCallView itemCallView;
        switch (viewType) {
            case 0:
                itemCallView = new ItemCallView((Activity) this.context, this.callData);
                itemCallView.buildLayout(true);
                break;
            case 1:
                itemCallView = new ItemCallViewNoReEngagement((Activity) this.context, this.callData);
                itemCallView.buildLayout(true);
                break;
            default:
                itemCallView = new ItemCallViewNoReEngagement((Activity) this.context, this.callData);
                itemCallView.buildLayout(false);
                break;
        }
        RecyclerView.ViewHolder viewHolder = new CallViewHolder(itemCallView);
        this.viewCount++;
        return viewHolder;
    }

    public CallListAdapter(SearchResult callData) {
        this.callData = callData;
        // A shallow copy, so later changes to the result's list do not change the row count.
        this.items = new ArrayList(this.callData.items);
        this.viewCount = 0;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final int getItemViewType(int position) {
        return position == 0 ? 0 : position == 1 ? 1 : 2;
    }
}
