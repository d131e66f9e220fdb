/*
 * Drives the explore screen's RecyclerView. Position 0 is always the header, the positions after
 * it map one to one onto datas, and the last position is always the footer. Bind reads the shared
 * fields selectedOrder, loadStatus and ifEmptyView, so changing them only shows after a rebind.
 * changeMoreStatus triggers that rebind itself, but setIfEmptyView and AddFooterItem leave it to
 * the caller. Every click goes to an optional listener that is looked up when the click happens,
 * so listeners can be set before or after rows are bound. The banner pager gets its own adapter
 * from each header holder and reads the caller's url list live.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.Utils;

import java.util.Date;
import java.util.List;

/**
 * 探索页列表：头部（轮播图、提问/扫码/预约入口、排序），每个问题一行，最后一行是加载/空白的底部。
 * 交给监听的位置是 datas 的下标（已减去头部）。
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view types are chosen purely by position: 0 is the header, the last position is the
     * footer, and everything in between is a normal row.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOT = 2;
    /**
     * 排序方式，下标与头部的三个排序按钮一致：最新回答 / 最新提问 / 最热。
     */
    private final String[] orders = {"answer", "time", "hot"};
    /**
     * Index into both orders and the header's orderViews; it starts at 0 ("answer"). Only the
     * header's order buttons change it, and showOrder reads it on every header bind, so the
     * highlight survives recycling.
     */
    private int selectedOrder = 0;
    private Context context;
    /**
     * The caller's list, kept by reference; AddFooterItem appends to this same list.
     */
    private List<AQListResponse> datas;
    /**
     * 调用方的轮播图列表，生成轮播页时才读取（调用方之后会清空并重新填充同一个列表）。
     */
    private List<String> urls;
    /**
     * Null until the first header holder is built, and replaced by each new one, so it always
     * points at the newest header's pager.
     */
    private BannerAdapter bannerAdapter;
    /**
     * Passed to the footer on bind; a value of LOADING_MORE is what makes the loading row visible.
     */
    private int loadStatus = RefreshConstant.NO_LOAD_MORE;
    /**
     * The footer shows its empty view only while this is true and datas is empty.
     */
    private boolean ifEmptyView = false;

    private OnItemClickListener onItemClickListener;
    private SelectTypeListener selectTypeListener;
    private AskLayoutListener askLayoutListener;
    private ScanLayoutListener scanLayoutListener;
    private LatestListener latestListener;
    private BannerOnItemClickListener bannerOnItemClickListener;

    public HomeAdapter(Context context, List<AQListResponse> datas, List<String> urls) {
        this.context = context;
        this.datas = datas;
        this.urls = urls;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items the count is 5, so position 0 is the header, 1 to 3 are rows
        // and 4 is the footer. With no items the count is 2 and position 1 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_home_header, parent, false));
        } else if (viewType == TYPE_FOOT) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.foot_recycler, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // This removes the header offset, so adapter position 1 reads datas index 0, and the
            // listener receives that index rather than the adapter position.
            final int index = position - 1;
            final AQListResponse data = datas.get(index);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(data);
            // The index and data are captured at bind time, and the listener is checked only when
            // the click happens.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, data.getquId());
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            // The header's only per-bind work is the order highlight, because the banner and the
            // entry buttons are wired once in its constructor.
            showOrder((HeaderViewHolder) holder);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).show(ifEmptyView && datas.size() == 0, loadStatus);
        }
    }

    @Override
    public int getItemCount() {
        // 头部 + 数据 + 底部
        return datas.size() + 2;
    }

    private void showOrder(HeaderViewHolder holder) {
        for (int i = 0; i < holder.orderViews.length; i++) {
            // The selected order is shown in app_blue and the other two in text_grey.
            holder.orderViews[i].setTextColor(context.getResources().getColor(i == selectedOrder ? R.color.app_blue : R.color.text_grey));
        }
    }

    public void changeMoreStatus(int status) {
        loadStatus = status;
        // This rebinds every row, including the footer that reads loadStatus.
        notifyDataSetChanged();
    }

    //设置完这个要记得刷新
    public void setIfEmptyView(boolean ifEmptyView) {
        this.ifEmptyView = ifEmptyView;
    }

    public void AddFooterItem(List<AQListResponse> items) {
        // The new items land after the existing rows and before the footer, but nothing is
        // notified here, so the caller must refresh.
        datas.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelecctTypeListeren(SelectTypeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }

    public void setAskLayoutListener(AskLayoutListener askLayoutListener) {
        this.askLayoutListener = askLayoutListener;
    }

    public void setScanLayoutListener(ScanLayoutListener scanLayoutListener) {
        this.scanLayoutListener = scanLayoutListener;
    }

    public void setLatestListener(LatestListener latestListener) {
        this.latestListener = latestListener;
    }

    /**
     * 调用方在重新填充轮播图列表后设置，所以这里让轮播图重新读取列表。
     */
    public void setBannerOnItemClickListener(BannerOnItemClickListener bannerOnItemClickListener) {
        this.bannerOnItemClickListener = bannerOnItemClickListener;
        // While no header has been built, the pager will read urls when it is first created, so
        // there is nothing to refresh yet.
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String quId);
    }

    public interface SelectTypeListener {
        void selectType(String type);
    }

    public interface AskLayoutListener {
        void askquestion();
    }

    public interface ScanLayoutListener {
        void scanlyout();
    }

    public interface LatestListener {
        void latestlayout();
    }

    public interface BannerOnItemClickListener {
        void bannerOnItemClick(int position);
    }

    /**
     * Builds one fresh image view per banner page from urls, reading the list every time the pager
     * asks.
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the list's current size, so a cleared list gives zero pages
            // until it is refilled.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page matches its key only when
            // they are the same object.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 列表换过后每页都重新生成
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The click handler captures this page's position, and it is the value passed to
            // bannerOnItemClick.
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            imageView.setImageURI(Uri.parse(urls.get(position)));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bannerOnItemClickListener != null) {
                        bannerOnItemClickListener.bannerOnItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view the pager no longer keeps, which pairs with the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView[] orderViews;

        public HeaderViewHolder(View view) {
            super(view);
            // Each new header creates a new BannerAdapter and overwrites the field, so the notify
            // in setBannerOnItemClickListener reaches only the latest pager.
            bannerAdapter = new BannerAdapter();
            ((ViewPager) view.findViewById(R.id.banner_view_pager)).setAdapter(bannerAdapter);
            view.findViewById(R.id.ask_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (askLayoutListener != null) {
                        askLayoutListener.askquestion();
                    }
                }
            });
            view.findViewById(R.id.scan_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scanLayoutListener != null) {
                        scanLayoutListener.scanlyout();
                    }
                }
            });
            view.findViewById(R.id.latest_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (latestListener != null) {
                        latestListener.latestlayout();
                    }
                }
            });
            // These views follow the same order as the orders array (answer, time, hot), so an
            // index means the same thing in both.
            orderViews = new TextView[]{(TextView) view.findViewById(R.id.order_answer),
                    (TextView) view.findViewById(R.id.order_time), (TextView) view.findViewById(R.id.order_hot)};
            for (int i = 0; i < orderViews.length; i++) {
                final int order = i;
                orderViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored and this holder is repainted right away, before
                        // the listener is told. For example, tapping the third button sends "hot".
                        selectedOrder = order;
                        showOrder(HeaderViewHolder.this);
                        if (selectTypeListener != null) {
                            selectTypeListener.selectType(orders[order]);
                        }
                    }
                });
            }
        }
    }

    /**
     * 一个问题的卡片（recycler_home_item），MyAdapter 的行包含同一个卡片，它的 ItemViewHolder 继承这里。
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view ids used here must also exist in MyAdapter's row layout, because ItemViewHolder
         * extends this holder.
         */
        SimpleDraweeView headView;
        TextView userName, type, content, time, likeAmount;
        ImageView likeIcon;
        View answerLayout;
        TextView answerName, answerContent;

        public ViewHolder(View view) {
            super(view);
            headView = (SimpleDraweeView) view.findViewById(R.id.head_view);
            userName = (TextView) view.findViewById(R.id.user_name);
            type = (TextView) view.findViewById(R.id.question_type);
            content = (TextView) view.findViewById(R.id.question_content);
            time = (TextView) view.findViewById(R.id.time);
            likeIcon = (ImageView) view.findViewById(R.id.like_icon);
            likeAmount = (TextView) view.findViewById(R.id.like_amount);
            answerLayout = view.findViewById(R.id.answer_layout);
            answerName = (TextView) view.findViewById(R.id.answer_name);
            answerContent = (TextView) view.findViewById(R.id.answer_content);
        }

        void bind(AQListResponse data) {
            String name = data.getquUserNickname();
            // A null or empty nickname shows the anonymous-user label instead.
            if (name == null || name.equals("")) {
                name = "匿名用户";
            }
            userName.setText(name);
            if (data.getQuUserPic() != null && !data.getQuUserPic().equals("")) {
                headView.setImageURI(Uri.parse(data.getQuUserPic()));
            } else {
                headView.setImageURI(Uri.parse("res://" + itemView.getContext().getPackageName() + "/" + R.drawable.default_picture));
            }
            String typeName = "";
            // The type id is looked up in the parallel arrays Utils.questionId and
            // Utils.questionName. If nothing matches the label stays blank, and a later match
            // overwrites an earlier one.
            for (int i = 0; i < Utils.questionId.length; i++) {
                if (Utils.questionId[i] == data.getquType()) {
                    typeName = Utils.questionName[i];
                }
            }
            type.setText(typeName);
            content.setText(data.getquContent());
            // The creation time is shown relative to the current moment, as formatted by
            // MyTimeUtils.getTimeString.
            time.setText(MyTimeUtils.getTimeString(new Date(System.currentTimeMillis()), data.getQuCreatedTime()));
            likeIcon.setImageResource(data.isVoted() ? R.drawable.icon_like : R.drawable.icon_like_default);
            // Concatenating with "" turns the numeric vote count into text.
            likeAmount.setText(data.getquVoteNum() + "");
            // 有精选回答时显示回答者和回答的文字（只有语音时显示语音时长）
            if (data.getanId() != null) {
                answerLayout.setVisibility(View.VISIBLE);
                // A non-null answer id is what decides that the answer block is shown.
                answerName.setText(data.getanUserNickname() + " 回答：");
                if (data.getanContent() != null && !data.getanContent().equals("")) {
                    answerContent.setText(data.getanContent());
                } else {
                    // For a voice-only answer, the duration is shown followed by two single
                    // quotes.
                    answerContent.setText("[语音] " + data.getAnVoiceDuration() + "''");
                }
            } else {
                answerLayout.setVisibility(View.GONE);
            }
        }
    }
}
