/*
 * Draws a fixed-size 24-hour weather chart: a smoothed temperature curve with a gradient fill
 * under it, wind-level boxes along the bottom that merge adjacent hours sharing a level, and an
 * hour label under each box. initRefrashHourItems turns the raw hourly data into HourItem entries
 * with precomputed curve points and box rectangles, updates the optional high/low text views, and
 * invalidates this view and the optional guide view. onDraw only reads that list. The curve and
 * fill colours come from themeColors, which needs at least two entries; it is read from
 * ThemeManager at construction and replaced by themeUpdate.
 */
package com.tordetia.anusualremind.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.DisplayUtil;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.weather.vo.HourItem;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;

import java.util.ArrayList;
import java.util.List;

public class Line24HourWeatherView extends View {

	private static final String TAG = "Line24HourWethderView";
	private TextPaint textPaint;
	protected Path pathFillMask;
	private Paint paintFillMask;

	protected int windyBoxMaxHeight = 50;
	protected int windyBoxMinHeight = 10;
	/**
	 * Computed once from the field initialisers, giving a wind box height of 50 - 10 = 40.
	 */
	protected int windyBoxSubHight = windyBoxMaxHeight - windyBoxMinHeight;
	protected static final int windyBoxAlpha = 80;
	/**
	 * Read only in init, so a value assigned after construction changes neither mWidth nor
	 * rectLeftBox.
	 */
	protected static int MARGIN_LEFT_ITEM;
	protected static int MARGIN_RIGHT_ITEM;
	protected static int ITEM_WIDTH = 120;
	protected static int ITEM_SIZE = 24;

	protected int bottomTextHeight = 60;
	protected int tempBaseTop;
	protected int tempBaseBottom;
	protected int tempFillHeight;


	protected int mHeight;
	protected int mWidth;
	private Paint linePaint;
	private Paint windyBoxPaint;
	private Paint bitmapPaint;
	Point point = null;
	Point pointFirst = null;
	Point pointLast = null;
	Path path = null;
	Path path2 = null;
	protected List<HourItem> listItems = new ArrayList<HourItem>();
	/**
	 * Placeholder range used until initRefrashHourItems sets the real extremes; calculateTempPoint
	 * scales every point against it.
	 */
	private int maxTemp = 14;
	private int minTemp = 6;

	LinearGradient gradient;
	Line24HourWeatherGuideView line24HourWeatherGuideView;

	/**
	 * Fraction of the neighbouring-point slope used for the bezier control points; 0 gives
	 * straight segments.
	 */
	float intensity = 0.16f;
	int[] themeColors;

	public Line24HourWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public Line24HourWeatherView(Context context) {
		this(context, null);
	}

	public Line24HourWeatherView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// With zero margins this is 24 * 120 - 50 = 2830 px, which is 50 px less than the 24 item
		// slots.
		mWidth = (ITEM_SIZE * ITEM_WIDTH + MARGIN_LEFT_ITEM + MARGIN_RIGHT_ITEM) - 50;
		mHeight = 500;

		tempBaseTop = 70;
		// 500 - 60 - 50 - 60 - 10 = 320, the y of the lowest temperature; tempBaseTop (70) is the
		// y of the highest.
		tempBaseBottom = mHeight - bottomTextHeight - windyBoxMaxHeight - 60 - 10;
		// 320 - 70 + 120 = 370, so the fill under the curve reaches 50 px below the lowest
		// possible point.
		tempFillHeight = tempBaseBottom - tempBaseTop + 60 + 60;
		rectLeftBox = new Rect(0, 0, MARGIN_LEFT_ITEM - 10, mHeight);
		themeColors = ThemeManager.getInstance().getThemeBaseStartColor();
		initPaint();
	}

	public void setLine24HourWeatherGuideView(Line24HourWeatherGuideView view) {
		this.line24HourWeatherGuideView = view;
	}
	TextView tvHigh,tvLow;
	public void setTemTextInfo(TextView high, TextView low) {
		this.tvHigh = high;
		this.tvLow = low;
	}
	Rect rectLeftBox;

	private void initPaint() {

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);

		windyBoxPaint = new Paint();
		windyBoxPaint.setTextSize(1);
		windyBoxPaint.setColor(Color.parseColor("#fff0f7ff"));
		windyBoxPaint.setAntiAlias(true);

		textPaint = new TextPaint();
		textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
		textPaint.setColor(Color.parseColor("#ffb5b5b5"));
		textPaint.setAntiAlias(true);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		//绘制曲线
		path = new Path();
		path2 = new Path();
		pathFillMask = new Path();
		paintFillMask = new Paint();
		paintFillMask.setColor(0xfffeb34a);
		paintFillMask.setColor(0xffffffff);
		paintFillMask.setAntiAlias(true);
		paintFillMask.setStyle(Paint.Style.STROKE);
		paintFillMask.setStyle(Paint.Style.FILL);

		//set wind level text style
		textPaint2 = new TextPaint();
		textPaint2.setColor(0xffc2749b);
		textPaint2.setTextSize(DisplayUtil.sp2px(getContext(), 11));
		textPaint2.setStyle(Paint.Style.FILL);
		textPaint2.setTextAlign(Paint.Align.CENTER);
	}
	Paint textPaint2;

	/**
	 * Stores the new colours for the next onDraw and forwards them to the guide view so both stay
	 * in step.
	 */
	public void themeUpdate(int[] backgroundStartColor) {
		this.themeColors = backgroundStartColor;
		invalidate();
		if (line24HourWeatherGuideView != null) {
			line24HourWeatherGuideView.themeUpdate(backgroundStartColor);
		}
	}

	public void initRefrashHourItems_bak() {
	}

	//时间下面的风向box，存值
	public void initRefrashHourItems(List<WeatherDataVo.Item24HourDate> itemsExt) {

		// The list is cleared before the empty check, so a null or empty input leaves an empty
		// chart with blank labels, and onDraw draws nothing.
		if (listItems == null) listItems = new ArrayList<HourItem>();
		else listItems.clear();
		if (itemsExt == null || itemsExt.isEmpty()) {
			invalidate();
			if (line24HourWeatherGuideView != null) {
				line24HourWeatherGuideView.invalidate();
			}
			if (tvHigh != null)
				tvHigh.setText("");
			if (tvLow != null)
				tvLow.setText("");
			return;
		}
		int size = itemsExt.size();
		if (size <= 0) return;
		String time = "", wind = "", windlevel, wea, tempText;
		// Shared by both passes, so after the first loop it holds the last numeric temperature in
		// the list.
		int temp= 0;
		if (itemsExt != null && !itemsExt.isEmpty()) {
			// Start values outside any real temperature. In this first pass a non-numeric entry
			// is skipped and cannot become the minimum or maximum.
			int max = -900;
			int min = 900;
			for (int i = 0; i < size; i++) {
				tempText = itemsExt.get(i).getTem();
				if (tempText != null && Common.isNumeric(tempText)) temp = Integer.parseInt(tempText);
				else continue;
				if (temp > max) {
					max = temp;
				}
				if (temp < min) {
					min = temp;
				}
			}
			// Only true when no entry was numeric; temp is then still 0, so the range collapses to
			// 0..0.
			if (max < min) max = min = temp;
			maxTemp = max;
			minTemp = min;
			// Second pass builds one HourItem per input entry; a leading non-numeric entry takes
			// the last numeric value left over from the first pass.
			for (int i = 0; i < size; i++) {
				WeatherDataVo.Item24HourDate data = itemsExt.get(i);
				tempText = data.getTem();
				// a non-numeric value keeps the previous temperature
				if (tempText != null && Common.isNumeric(tempText)) temp = Integer.parseInt(tempText);
				time = formatHour(data.getHour());
				wind = data.getWind();
				windlevel = data.getWindlevel() == null ? "" : data.getWindlevel();
				wea = data.getWea();

				// Curve points sit 120 px apart, with the x of item i at 120 * i.
				int start = ITEM_WIDTH * i;
				int end = start + ITEM_WIDTH;

				int windyBoxBottom = mHeight - bottomTextHeight;
				// Box spans y 400..440, leaving the bottom 60 px for the hour label.
				int windyBoxTop = windyBoxBottom - windyBoxSubHight;

				Point point = calculateTempPoint(start, end, temp);
				Rect rectTmp = new Rect(start, windyBoxTop, end, windyBoxBottom);
				// (24 - 1) * 120 / 24 = 115, so the drawn boxes and labels are packed 115 px apart
				// and the 24 of them fit in 2760 px.
				int fixWidth = (ITEM_SIZE - 1)*ITEM_WIDTH / ITEM_SIZE;
				int fixStart = i * fixWidth;

				Rect rectFixTmp = new Rect(fixStart, windyBoxTop, fixWidth + fixStart, windyBoxBottom);
				HourItem hourItem = new HourItem();
				hourItem.windyBoxRect = rectTmp;
				hourItem.windyBoxRectFix = rectFixTmp;
				hourItem.time = time;
				hourItem.wind = wind;
				hourItem.windtype = 0;
				hourItem.temperature = temp;
				hourItem.tempPoint = point;
				hourItem.wea = wea;
				hourItem.res = -1;
				hourItem.windLevel = windlevel;
				hourItem.hour = time;
				listItems.add(hourItem);
			}

			invalidate();

			if (line24HourWeatherGuideView != null) {
				line24HourWeatherGuideView.invalidate();
			}
			if (tvHigh != null)
				tvHigh.setText(maxTemp + "°");
			if (tvLow != null)
				tvLow.setText(minTemp + "°");
		}

	}

	/**
	 * "7" gives "07:00" and "14" gives "14:00"; null, non-numeric or longer strings give "N/A".
	 */
	private static final String formatHour(String time) {
		if (time != null && Common.isNumeric(time)) {
			int length = time.length();
			if (length == 1) return "0" + time + ":00";
			else if (length == 2) return time + ":00";
		}
		return "N/A";
	}

	/**
	 * Maps a temperature linearly onto y between tempBaseBottom and tempBaseTop. With min 6 and
	 * max 14, a value of 10 gives k = 0.5 and y = 320 - 250 * 0.5 = 195. When max equals min, k is
	 * 0 and every point lies on the bottom line at 320.
	 */
	private Point calculateTempPoint(int curLeft, int curRight, int curTempValue) {
		double startY = tempBaseTop;
		double endY = tempBaseBottom;
		int base = minTemp;
		double k = maxTemp == base ? 0 : (curTempValue - base) * 1.0 / (maxTemp - base);
		double length = endY - startY;
		int y = (int) (endY - length * k);
		Point p = new Point(curLeft, y);
		return p;
	}

	/**
	 * Ignores the parent's constraints and always reports mWidth by 500 px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = mWidth;
		int height = mHeight;
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Empty until initRefrashHourItems gets non-empty data.
		if (listItems == null || listItems.isEmpty()) return;
		onDrawLineChat(canvas);
		onDrawWindBoxTimeOther(canvas);
	}

	private void onDrawWindBoxTimeOther(Canvas canvas) {
		int size = listItems.size();
		if (size <= 0) return;

		//draw wind level boxes, one box per run of equal levels
		int top = listItems.get(0).windyBoxRectFix.top;
		int bottom = listItems.get(0).windyBoxRectFix.bottom;
		// A box grows to the right while levels repeat and is drawn when the level changes or the
		// list ends. For levels "3", "3", "4" the boxes are 0..230 with "3" and 232..345 with "4".
		int boxLeft = 0;
		int boxRight = 0;
		int space = 2;

		HourItem item, itemLast = null;
		String level = null, levelLast = null;
		Rect RectFixI;
		for (int i = 0; i < size; i++) {
			item = listItems.get(i);
			level = item.windLevel;
			RectFixI = item.windyBoxRectFix;

			// levelLast is null only on the first item, so nothing is drawn before a run exists.
			if (!level.equals(levelLast) && levelLast != null) {
				RectF rectLevel = new RectF(boxLeft, top, boxRight, bottom);
				canvas.drawRoundRect(rectLevel, 4, 4, windyBoxPaint);
				onDrawTextWind(canvas, rectLevel, itemLast.windLevel);
				// The next box starts 2 px after the changed item's left edge, leaving a gap
				// between adjacent boxes.
				boxLeft = item.windyBoxRectFix.left + space;
			}
			boxRight = item.windyBoxRectFix.right;
			if (i == size - 1) {
				boxRight = item.windyBoxRectFix.right;
				RectF rectLevel = new RectF(boxLeft, top, boxRight, bottom);
				canvas.drawRoundRect(rectLevel, 4, 4, windyBoxPaint);
				onDrawTextWind(canvas, rectLevel, item.windLevel);
			}
			levelLast = level;
			itemLast = item;

			//make time line list
			onDrawTextTimeLine(canvas, RectFixI, item.hour);
		}
	}


	private void onDrawTextTimeLine(Canvas canvas, Rect rect, String text) {
		int fontHeight = bottomTextHeight;
		Rect rectText = new Rect(rect.left, rect.bottom, rect.right, rect.bottom + fontHeight);

		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// FontMetrics top is negative, so this centres the glyphs vertically in the 60 px strip
		// 440..500 under the box.
		int baseline = (rectText.bottom + rectText.top - fontMetrics.bottom - fontMetrics.top) / 2;
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, rectText.centerX(), baseline, textPaint);
	}

	private void onDrawTextWind(Canvas canvas, RectF rect, String text) {
		if (rect == null) return;
		Paint.FontMetrics fontMetrics = textPaint2.getFontMetrics();
		float top = fontMetrics.top;
		float bottom = fontMetrics.bottom;
		// Subtracting half of top + bottom centres the text vertically on the box's middle.
		int baseline = (int) (rect.centerY() - top / 2 - bottom / 2);
		canvas.drawText(text, rect.centerX(), baseline, textPaint2);
	}

	private void onDrawLineChat(Canvas canvas) {
		if (listItems == null || listItems.isEmpty()) return;
		int size = listItems.size();
		if (size <= 0) return;

		path.reset();
		pathFillMask.reset();
		float x = Float.NaN;
		float y = Float.NaN;
		float px = Float.NaN;
		float ppx = Float.NaN;
		float py = Float.NaN;
		float ppy = Float.NaN;
		float nx = Float.NaN;
		float ny = Float.NaN;
		pointFirst = listItems.get(0).tempPoint;
		pointLast = listItems.get(size - 1).tempPoint;
		// Walks a sliding window of four points: pp (two back), p (previous), x (current) and n
		// (next). Each segment after the first is a cubic with control points p + (x - pp) *
		// intensity and x - (n - p) * intensity. At the ends the missing neighbour is replaced by
		// the point itself, so the slopes there are flattened.
		for (int j = 0; j < size; j++) {
			point = listItems.get(j).tempPoint;
			if (Float.isNaN(x)) {
				x = point.x;
				y = point.y;
				px = x;
				py = y;
			}

			if (Float.isNaN(px)) {
				if (j > 0) {
					Point last = listItems.get(Math.max(j - 1, 0)).tempPoint;
					px = last.x;
					py = last.y;
				} else {
					px = x;
					py = y;
				}

			}
			if (Float.isNaN(ppx)) {
				if (j > 1) {
					Point last = listItems.get(Math.max(j - 2, 0)).tempPoint;
					ppx = last.x;
					ppy = last.y;
				} else {
					ppx = px;
					ppy = py;
				}

			}

			// The last point has no successor, so its own coordinates stand in.
			if (j < size - 1) {
				Point last = listItems.get(Math.min(size - 1, j + 1)).tempPoint;
				nx = last.x;
				ny = last.y;
			} else {
				nx = x;
				ny = y;
			}

			if (j == 0) {
				path.moveTo(x, y);
			} else {
				// For points (0,200), (120,100), (240,200) at j = 1, the first control point is (0
				// + 120 * 0.16, 200 - 100 * 0.16) = (19.2, 184) and the second is (120 - 240 *
				// 0.16, 100) = (81.6, 100).
				path.cubicTo(px + (x - ppx) * intensity, py + (y - ppy) * intensity, x - (nx - px) * intensity, y - (ny - py) * intensity, x, y);
			}
			ppx = px;
			ppy = py;
			px = x;
			py = y;
			x = nx;
			y = ny;
		}

		//draw the curve
		linePaint.setColor(themeColors[0]);
		// The fill pass at the end leaves a shader, FILL style and alpha 50 on this shared paint,
		// so they are reset here. setColor also replaces the alpha with the colour's own.
		linePaint.setShader(null);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		canvas.drawPath(path, linePaint);

		//fill the area below the curve
		pathFillMask.addPath(path);

		// Closes the curve into a shape by dropping to y = tempFillHeight under the last point,
		// running back to the first point's x, and rising to it.
		pathFillMask.lineTo(pointLast.x, tempFillHeight);
		pathFillMask.lineTo(pointFirst.x, tempFillHeight);
		pathFillMask.lineTo(pointFirst.x, pointFirst.y);

		// Horizontal gradient from the first to the second theme colour across the full width,
		// drawn at alpha 50 of 255.
		gradient = new LinearGradient(0, 0, mWidth, 3, themeColors[0], themeColors[1], Shader.TileMode.MIRROR);
		linePaint.setShader(gradient);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAlpha(50);
		canvas.drawPath(pathFillMask, linePaint);
	}

}
