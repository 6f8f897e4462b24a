/*
 * A vertical number picker that draws a NumericWheelAdapter's items and moves the current item by
 * whole item heights on vertical drags. Every index change goes through setCurrentItem, which
 * wraps or clamps the index, tells the changing listeners and redraws. onTouchEvent turns drag
 * distance into steps for it and tells the scroll listeners at touch down and at up or cancel. An
 * adapter must be set before setCurrentItem or a drag, because both read its item count.
 */
package com.alvoza.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number picker: draws the current item, labelled, between its neighbours. A vertical
 * drag moves it by whole items, wrapping round when cyclic and stopping at the ends when not.
 */
public class WheelView extends View {

	/**
	 * The current item plus two rows above and two below, since VISIBLE_ITEMS / 2 is 2 in integer
	 * division.
	 */
	private static final int VISIBLE_ITEMS = 5;// 显示的条目数

	private NumericWheelAdapter adapter;
	private String label;
	private boolean cyclic = false;
	/**
	 * An index into the adapter, not the shown number: index 0 shows the adapter's minValue.
	 */
	private int currentItem = 0;
	/**
	 * Advanced only by whole item heights, so the unused part of a drag carries over into the next
	 * move.
	 */
	private float lastY;// 上次移动一格时的触点
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
				context.getResources().getDisplayMetrics()));
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Tells the changing listeners the old and new index when the item really changes.
	 */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// Example: a cyclic wheel of 60 items given -1 ends on 59; a non-cyclic wheel of 24 items
		// given 31 ends on 23.
		index = cyclic ? wrap(index) : Math.max(0, Math.min(count - 1, index));
		// Clamping that leaves the index where it was, such as dragging down at item 0 of a
		// non-cyclic wheel, calls no listener.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int wrap(int index) {
		int count = adapter.getItemsCount();
		// Java's % keeps the sign of the dividend, so -1 % 60 is -1; adding count and taking %
		// again gives 59, for any int index.
		return (index % count + count) % count;
	}

	private int getItemHeight() {
		// Example: 24 sp at density 1 is 24 px, so an item is 36 px and the wheel asks for 180 px.
		return (int) (paint.getTextSize() * 1.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		// Lowers the baseline by a third of the text size so the current item's glyphs sit around
		// the view's middle.
		float y = getHeight() / 2f + paint.getTextSize() / 3;// 当前条目的基线
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			// On a non-cyclic wheel, rows past either end are skipped and left blank.
			int index = cyclic ? wrap(currentItem + i) : currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + " " + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, y + i * itemHeight, paint);
		}
	}

	/**
	 * Dragging up by one item height shows the next item, dragging down the previous one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero. Example: item height 36, lastY 100 and y 20 give 80
			// / 36 = 2 steps, and lastY becomes 28. A downward drag gives negative steps.
			int steps = (int) ((lastY - event.getY()) / getItemHeight());
			if (steps != 0) {
				lastY -= steps * getItemHeight();
				// Steps past the ends are clamped in setCurrentItem, but lastY has already moved
				// by the full steps.
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		// Returns true for every action so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}
}
