/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header is hidden by a
 * negative top padding equal to its measured height. Touches move it through NONE, PULL, RELEASE
 * and REFLASHING, and the padding follows the finger, so releasing in RELEASE calls onReflash.
 * onScroll records the visible range; when scrolling stops with the footer in view, the footer
 * shows its loading layout and onLoad is called once. Callers must then call reflashComplete or
 * loadComplete, or the header stays open and no further load starts.
 */
package com.lorvorio.lovezp.viewhalper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvorio.lovezp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的ListView。头布局在第0位，脚布局在所有数据项之后（第 size+1 位）
 */
public class ReFlashListView extends ListView implements OnScrollListener {

	/** 下拉刷新的回调 */
	public interface IReflashListener {
		void onReflash();
	}

	/** 加载更多的回调 */
	public interface ILoadListener {
		void onLoad();
	}

	private static final int NONE = 0;// 正常状态
	private static final int PULL = 1;// 下拉中，还没到可以刷新
	private static final int RELEASE = 2;// 松开可以刷新
	private static final int REFLASHING = 3;// 正在刷新

	private View header;// 头布局
	/**
	 * Measured once in initView; it sets both the hidden padding and the release threshold.
	 */
	private int headerHeight;
	private View footer;// 脚布局
	private View loadLayout;

	private int firstVisibleItem;
	/**
	 * One past the last visible position, so it equals totalItemCount exactly when the footer row
	 * is on screen.
	 */
	private int lastVisibleItem;
	private int totalItemCount;

	/**
	 * Set on ACTION_DOWN only when the header position is first visible; onMove ignores moves
	 * otherwise.
	 */
	private boolean isRemark;// 是否在列表最顶端按下
	private int startY;
	private int state = NONE;
	/**
	 * Blocks further onLoad calls until loadComplete.
	 */
	private boolean isLoading;

	private IReflashListener iReflashListener;
	private ILoadListener iLoadListener;

	public ReFlashListView(Context context) {
		super(context);
		initView(context);
	}

	public ReFlashListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReFlashListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Adds the header and footer once, before any adapter is set, so their positions stay fixed.
	 * They are hidden by padding and visibility, never removed.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.header_layout, this, false);
		// The header is not attached yet, so measureView measures it directly to get its height.
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		// A top padding of minus the height pushes the header's content above its own top edge;
		// for an 80 px header this is -80.
		topPadding(-headerHeight);
		addHeaderView(header);

		footer = inflater.inflate(R.layout.footer_layout, this, false);
		loadLayout = footer.findViewById(R.id.load_layout);
		loadLayout.setVisibility(View.GONE);
		addFooterView(footer);

		setOnScrollListener(this);
	}

	/**
	 * 通知父布局，占用的宽、高
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED, so the width is not constrained for MATCH_PARENT or
		// WRAP_CONTENT.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		// A fixed layout height is measured exactly; otherwise the height is unconstrained, so
		// wrap_content reports its natural size.
		if (p.height > 0) {
			height = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(),
				header.getPaddingBottom());
		header.invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止且最后一项（脚布局）可见时加载更多，正在刷新时不加载
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading
				&& state != REFLASHING) {
			// The flag is set before the callback, so further idle scroll events cannot start a
			// second load.
			isLoading = true;
			loadLayout.setVisibility(View.VISIBLE);
			if (iLoadListener != null) {
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0) {
				isRemark = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL are treated alike: RELEASE starts the refresh, PULL collapses the
			// header, and NONE or REFLASHING change nothing.
			if (state == RELEASE) {
				state = REFLASHING;
				reflashViewByState();
				if (iReflashListener != null) {
					iReflashListener.onReflash();
				}
			} else if (state == PULL) {
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			break;
		}
		// Always passes the event on, so normal list scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 判断移动过程中的操作：拉过头布局的高度再松开就刷新
	 */
	private void onMove(MotionEvent ev) {
		if (!isRemark) {
			return;
		}
		int space = (int) ev.getY() - startY;
		// For an 80 px header, a 50 px pull gives padding -30, so 30 px of the header is still
		// hidden; a 120 px pull gives +40, showing the whole header with 40 px of extra space.
		int topPadding = space - headerHeight;
		switch (state) {
		case NONE:
			// The first downward move only enters PULL; padding begins to follow the finger on the
			// next move.
			if (space > 0) {
				state = PULL;
				reflashViewByState();
			}
			break;
		case PULL:
			topPadding(topPadding);
			// The threshold is headerHeight + 30, so an 80 px header needs more than 110 px of
			// pull; moving back to 0 or above the start point abandons the pull.
			if (space > headerHeight + 30) {
				state = RELEASE;
				reflashViewByState();
			} else if (space <= 0) {
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			break;
		case RELEASE:
			topPadding(topPadding);
			// The comparison is strict in both directions, so at exactly 110 px the current state,
			// PULL or RELEASE, is kept.
			if (space < headerHeight + 30) {
				state = PULL;
				reflashViewByState();
			}
			break;
		}
	}

	/**
	 * 根据当前状态，改变头布局的显示
	 */
	private void reflashViewByState() {
		TextView tip = (TextView) header.findViewById(R.id.tip);
		View arrow = header.findViewById(R.id.arrow);
		View progress = header.findViewById(R.id.progress);
		switch (state) {
		case NONE:
			arrow.clearAnimation();
			// Leaving the pull hides the header again with the full negative padding.
			topPadding(-headerHeight);
			break;
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText("下拉可以刷新");
			arrow.setRotation(0);
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText("松开可以刷新");
			// The arrow is flipped instantly by setting its rotation; no animation runs.
			arrow.setRotation(180);
			break;
		case REFLASHING:
			// Zero padding shows the header at its natural height while the refresh runs.
			topPadding(0);
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			tip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * 刷新完成：收起头布局，更新上次刷新时间。没有在刷新时调用也没关系
	 */
	public void reflashComplete() {
		state = NONE;
		isRemark = false;
		reflashViewByState();
		TextView lastupdatetime = (TextView) header.findViewById(R.id.lastupdate_time);
		// Uses the device's default time zone; a new formatter is made on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		lastupdatetime.setText("上次更新时间：" + format.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * 加载完成：隐藏脚布局的加载提示。没有在加载时调用也没关系
	 */
	public void loadComplete() {
		isLoading = false;
		loadLayout.setVisibility(View.GONE);
	}

	/**
	 * setInterface takes the refresh listener and setInterface1 the load listener; with no
	 * listener set, the states still change but no callback runs.
	 */
	public void setInterface(IReflashListener iReflashListener) {
		this.iReflashListener = iReflashListener;
	}

	public void setInterface1(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}
}
