/*
 * Draws a horizontally scrolling multi-day forecast: one column view per WeatherModel in a single
 * horizontal LinearLayout, with a day and a night temperature curve drawn across the columns.
 * setList builds the columns, puts them all on one shared temperature scale, then asks each column
 * for its day and night point and caches the points in tempListPoint. onDraw turns the cached
 * points into two smoothed Bézier paths and tints the band between them with a faint theme
 * gradient, painting white above the day curve and below the night curve. It then strokes the
 * curves and lets each column paint its own points and text on top. Nothing is drawn until setList
 * has run with a non-empty list.
 */
package com.tordetia.anusualremind.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.weather.vo.Point6;
import com.tordetia.anusualremind.view.weather.vo.PointDayNight;
import com.tordetia.anusualremind.view.weather.vo.WeatherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WeatherMyView extends HorizontalScrollView {
    /**
     * Drawable for each air-quality level; entry i matches label i in air_strArr, and both arrays
     * go together to each column's setRrl_air_level.
     */
    int[] air_shapeArr = {
            R.drawable.shape_air_1,  // 优
            R.drawable.shape_air_2,  // 良
            R.drawable.shape_air_3,  // 轻度
            R.drawable.shape_air_4,  // 中度
            R.drawable.shape_air_5,  // 重度
            R.drawable.shape_air_6  // 严重
    };
    /**
     * Six air-quality level labels, in the same order as air_shapeArr.
     */
    String[] air_strArr = {
            "优",
            "良",
            "轻度",
            "中度",
            "重度",
            "严重"
    };
    private static final String TAG = "WeatherMyView";
    int screenWidth = 0;
    /**
     * Column width in px: screen width divided by columnNumber, e.g. 1080 / 6 = 180.
     */
    int gridwidth = 0;
    int gridHeight = 0;
    /**
     * Top of the temperature band in px, summed from xml_para_temp_itemheight in
     * setCalculateLinePosY; the band runs tempBaseHeight px down from here.
     */
    int tempBasePosY = 0;
    int tempBaseHeight = 0;
    private float lineWidth = 6;
    private int dayLineColor = 0xff78AD23;
    private int nightLineColor = 0xff23ACB3;
    /**
     * Columns per screen width; setColumnNumber only accepts values above 2.
     */
    private int columnNumber = 6;
    int xml_para_gridHeight_dp = 370;
    int xml_para_tempBaseHeight_dp = 120;
    /**
     * Dp heights of the rows stacked above the temperature band; they add up to 110 dp, and each
     * one is converted to px separately before summing.
     */
    int[] xml_para_temp_itemheight = {19, 10, 16, 6, 19, 7, 26, 4, 3};
    private Paint textPaint, dayPaint, nightPaint, paintFillMask, paintGradientFill;
    /**
     * Half a column width, i.e. the x of the first column's centre; the gradient starts here.
     */
    int gridPaddingLeft = 0;
    boolean isReashf = false;
    AtomicInteger count = new AtomicInteger(0);
    /**
     * One day/night point per column, filled by invalidateBeforeProcess and read on every onDraw.
     */
    List<PointDayNight> tempListPoint = new ArrayList<>();
    WeatherMyItemView weatherMyItemView;
    private List<WeatherModel> list;
    protected Path pathDay, pathNight, pathFillMask;
    /**
     * The row layout and its child count as cached by invalidateBeforeProcess; onDraw iterates
     * these rather than querying the hierarchy again.
     */
    ViewGroup root;
    int rootLen = 0;
    PointDayNight lastPos;
    PointDayNight previousPoint;
    PointDayNight posDayNight;
    /**
     * Night segments with their Bézier control points, rebuilt on every draw with one entry per
     * point after the first.
     */
    List<Point6> nightList;
    Rect rectMask;
    LinearGradient gradientFill;
    int[] themeColors;
    LinearLayout llRoot;

    public WeatherMyView(Context context) {
        this(context, null);
    }

    public WeatherMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeatherMyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Adds onto tempBasePosY rather than assigning, so it must run only once, as init does, while
     * the field is still 0.
     */
    private void setCalculateLinePosY() {
        for (int i = 0; i < xml_para_temp_itemheight.length; i++) {
            tempBasePosY += ConvertUtils.dp2px(xml_para_temp_itemheight[i]);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        screenWidth = ScreenUtils.getScreenWidth();
        gridwidth = screenWidth / columnNumber;
        gridHeight = ConvertUtils.dp2px(xml_para_gridHeight_dp);
        tempBaseHeight = ConvertUtils.dp2px(xml_para_tempBaseHeight_dp);

        setCalculateLinePosY();

        // Index 0 of the theme colours becomes the day colour and index 1 the night colour; the
        // gradient below uses the same pair.
        themeColors = ThemeManager.getInstance().getThemeBaseStartColor();
        dayLineColor = themeColors[0];
        nightLineColor = themeColors[1];

        dayPaint = new Paint();
        dayPaint.setColor(dayLineColor);
        dayPaint.setAntiAlias(true);
        dayPaint.setStrokeWidth(lineWidth);
        dayPaint.setStyle(Paint.Style.STROKE);

        nightPaint = new Paint();
        nightPaint.setColor(nightLineColor);
        nightPaint.setAntiAlias(true);
        nightPaint.setStrokeWidth(lineWidth);
        nightPaint.setStyle(Paint.Style.STROKE);

        pathDay = new Path();
        pathNight = new Path();

        pathFillMask = new Path();

        textPaint = new Paint();
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(40);
        textPaint.setAntiAlias(true);

        paintFillMask = new Paint();  // 填充白色
        paintFillMask.setColor(Color.WHITE);
        paintFillMask.setAntiAlias(true);
        paintFillMask.setStyle(Paint.Style.FILL);

        paintGradientFill = new Paint();
        paintGradientFill.setStyle(Paint.Style.FILL);
        paintGradientFill.setAntiAlias(true);
        // With 180 px columns this is 90, so the gradient runs from x = 90 to 180 * 15 - 90 = 2610
        // and mirrors beyond that.
        gridPaddingLeft = gridwidth >> 1;

        gradientFill = new LinearGradient(
                gridPaddingLeft + 0, 0,
                gridwidth * 15 - gridPaddingLeft, 0,
                themeColors[0], themeColors[1],
                Shader.TileMode.MIRROR);
        paintGradientFill.setShader(gradientFill);
        // Alpha 50 out of 255 leaves the gradient mostly transparent.
        paintGradientFill.setAlpha(50);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until setList has produced points; the curves go down first so each
        // column's points and text are painted over them.
        if (getChildCount() > 0 && tempListPoint != null && !tempListPoint.isEmpty()) {
            calculateCurvePathDraw(canvas);
            for (int i = 0; i < rootLen; i++) {
                weatherMyItemView = (WeatherMyItemView) root.getChildAt(i);
                weatherMyItemView.drawPointAndText(canvas, paintFillMask, dayPaint, nightPaint, textPaint);
            }
        }
    }

    /**
     * Tangent scale for the Bézier control points: each control point sits 0.16 of the
     * neighbouring chord away from its end point.
     */
    float intensity = 0.16f;

    /**
     * Walks the points with a sliding window: dx1/nx1 is the current point, dx2/fx the previous
     * one, dxs/nxs the one before that and dx3/nx3 the next one. Where a neighbour is missing at
     * either end, the nearest available point is reused. Each segment ends at the current point,
     * with control points previous + (current - beforePrevious) * intensity and current - (next -
     * previous) * intensity.
     */
    private void calculateCurvePathDraw(Canvas canvas) {

        int len = tempListPoint.size();

        if (len > 0) {
            pathDay.reset();
            pathNight.reset();
            pathFillMask.reset();

            float dx1 = Float.NaN, dy1 = Float.NaN, dx2 = Float.NaN, dy2 = Float.NaN,
                    nx1 = Float.NaN, ny1 = Float.NaN, fx = Float.NaN, fy = Float.NaN;
            float dxs = Float.NaN, dys = Float.NaN, nxs = Float.NaN, nys = Float.NaN;
            // First day / night point, used for the fill masks
            float startDx = Float.NaN, startDy = Float.NaN, startNx = Float.NaN, startNy = Float.NaN;

            previousPoint = tempListPoint.get(0);

            pathDay.moveTo(previousPoint.dx, previousPoint.dy);
            pathNight.moveTo(previousPoint.nx, previousPoint.ny);
            nightList = new ArrayList<>();
            lastPos = tempListPoint.get(len - 1);

            for (int i = 0; i < len; i++) {

                PointDayNight point = tempListPoint.get(i);
                // The NaN checks only fire on the first pass; after that, the shift at the end of
                // the loop keeps these variables filled.
                if (Float.isNaN(dx1)) {
                    dx1 = point.dx;
                    dy1 = point.dy;
                    nx1 = point.nx;
                    ny1 = point.ny;
                }
                if (Float.isNaN(dx2)) {
                    // With no earlier point (i == 0), the previous and before-previous slots take
                    // the first point's own coordinates.
                    if (i > 0) {
                        PointDayNight point0 = tempListPoint.get(Math.max(i - 1, 0));
                        dx2 = point0.dx;
                        dy2 = point0.dy;
                        fx = point0.nx;
                        fy = point0.ny;
                    } else {
                        // Move to
                        dx2 = dx1;
                        dy2 = dy1;
                        fy = ny1;
                        fx = nx1;
                    }
                }
                if (Float.isNaN(dxs)) {
                    if (i > 1) {
                        PointDayNight points = tempListPoint.get(Math.max(i - 2, 0));
                        dxs = points.dx;
                        dys = points.dy;
                        nxs = points.nx;
                        nys = points.ny;
                    } else {
                        // Move to
                        dxs = dx2;
                        dys = dy2;
                        nxs = fx;
                        nys = fy;
                    }
                }
                float dx3 = dx1, dy3 = dy1, nx3 = nx1, ny3 = ny1;
                // For the last point there is no next one, so dx3/nx3 keep the current point's
                // coordinates.
                if (i < len - 1) {
                    PointDayNight point1 = tempListPoint.get(Math.min(len - 1, i + 1));
                    dx3 = point1.dx;
                    dy3 = point1.dy;
                    nx3 = point1.nx;
                    ny3 = point1.ny;
                }

                if (i == 0) {
                    // Move to start point.
                    pathDay.moveTo(dx1, dy1);
                    pathNight.moveTo(nx1, ny1);

                    Point6 point6 = new Point6();
                    point6.fx = dx1;
                    point6.fy = dy1;
                    point6.cur_x = (int) dx1;
                    point6.cur_y = (int) dy1;

                    if (Float.isNaN(startDx)) {
                        startDx = dx1;
                        startDy = dy1;
                    }
                    if (Float.isNaN(startNx)) {
                        startNx = nx1;
                        startNy = ny1;
                    }

                } else {
                    // Calculate control points.

                    float lp_f, ly_f;
                    float lp_l, ly_l;
                    // Example with day x values 90, 270, 450 at i = 1: previous is 90,
                    // before-previous is also 90 (reused from the first point), next is 450, so
                    // lp_f = 90 + (270 - 90) * 0.16 = 118.8 and lp_l = 270 - (450 - 90) * 0.16 =
                    // 212.4.
                    lp_f = dx2 + (dx1 - dxs) * intensity;
                    ly_f = dy2 + (dy1 - dys) * intensity;
                    lp_l = dx1 - (dx3 - dx2) * intensity;
                    ly_l = dy1 - (dy3 - dy2) * intensity;

                    pathDay.cubicTo(lp_f, ly_f, lp_l, ly_l, dx1, dy1);

                    float lp_f2, ly_f2;
                    float lp_l2, ly_l2;
                    // The night curve uses the same formula, with fx/fy as its previous point and
                    // nxs/nys as the one before.
                    lp_f2 = fx + (nx1 - nxs) * intensity;
                    ly_f2 = fy + (ny1 - nys) * intensity;
                    lp_l2 = nx1 - (nx3 - fx) * intensity;
                    ly_l2 = ny1 - (ny3 - fy) * intensity;

                    pathNight.cubicTo(lp_f2, ly_f2, lp_l2, ly_l2, nx1, ny1);

                    Point6 p6 = new Point6();
                    p6.fx = lp_f2;
                    p6.fy = ly_f2;
                    p6.lx = lp_l2;
                    p6.ly = ly_l2;
                    p6.cx = nx1;
                    p6.cy = ny1;
                    p6.cur_x = (int) nx1;
                    p6.cur_y = (int) ny1;
                    nightList.add(p6);  // 保存计算过的贝塞尔曲线点
                }

                // Shifts the window one step: before-previous takes the previous, previous takes
                // the current, and current takes the next, which is why dx1 needs no reload on the
                // following pass.
                dxs = dx2;
                dys = dy2;
                nxs = fx;
                nys = fy;
                dx2 = dx1;
                dy2 = dy1;
                fx = nx1;
                fy = ny1;
                dx1 = dx3;
                dy1 = dy3;
                nx1 = nx3;
                ny1 = ny3;
            }

            // The gradient rectangle spans from just left of the first day point to just right of
            // the last night point, over the full band height; the two white masks below then
            // paint over the parts above the day curve and below the night curve.
            rectMask = new Rect((int) startDx - 3, tempBasePosY,
                    lastPos.nx + 3, tempBasePosY + tempBaseHeight);

            canvas.drawRect(rectMask, paintGradientFill);

            // 白天曲线上方用白色覆盖
            pathFillMask.moveTo(0, startDy);
            // Outline: from the left edge at the first day height, along the day curve, 20 px past
            // its last point, up to the band top, back to x = 0, down again and across to the
            // curve's start; the area enclosed above the day curve is filled white.
            canvas.drawCircle(0, startDy, 10, paintFillMask);
            pathFillMask.addPath(pathDay);
            pathFillMask.lineTo(lastPos.dx, lastPos.dy);
            pathFillMask.lineTo(lastPos.dx + 20, lastPos.dy);
            pathFillMask.lineTo(lastPos.dx + 20, tempBasePosY);
            pathFillMask.lineTo(0, tempBasePosY);
            pathFillMask.lineTo(0, startDy);
            pathFillMask.lineTo(startDx, startDy);
            pathFillMask.close();
            canvas.drawPath(pathFillMask, paintFillMask);

            // Same construction for the night curve, except that it closes along the band bottom
            // so the white covers the area below the night curve.
            pathFillMask.reset();
            // 夜间曲线下方用白色覆盖
            pathFillMask.moveTo(0, startNy);
            canvas.drawCircle(0, startNy, 10, paintFillMask);
            pathFillMask.addPath(pathNight);
            pathFillMask.lineTo(lastPos.nx, lastPos.ny);
            pathFillMask.lineTo(lastPos.nx + 20, lastPos.ny);
            pathFillMask.lineTo(lastPos.nx + 20, tempBasePosY + tempBaseHeight);
            pathFillMask.lineTo(startNx, tempBasePosY + tempBaseHeight);
            pathFillMask.lineTo(0, tempBasePosY + tempBaseHeight);
            pathFillMask.lineTo(0, startNy);
            pathFillMask.lineTo(startNx, startNy);
            pathFillMask.close();
            canvas.drawPath(pathFillMask, paintFillMask);

            // The line colours come from dayLineColor and nightLineColor, which follow the theme
            // until setDayAndNightLineColor sets them.
            dayPaint.setColor(dayLineColor);      // 日
            nightPaint.setColor(nightLineColor);    // 夜


            // The curves are stroked after both masks so the white fills never cover them.
            canvas.drawPath(pathDay, dayPaint);
            canvas.drawPath(pathNight, nightPaint);
        }
    }


    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Needs at least two colours: index 0 for the day line and gradient start, index 1 for the
     * night line and gradient end. The gradient is rebuilt because a LinearGradient's colours are
     * fixed when it is constructed.
     */
    public void themeUpdate(int[] colors) {
        themeColors = colors;
        dayLineColor = colors[0];
        nightLineColor = colors[1];
        gradientFill = new LinearGradient(
                gridPaddingLeft + 0, 0, gridwidth * 15 - gridPaddingLeft, 0,
                colors[0], colors[1],
                Shader.TileMode.MIRROR);
        paintGradientFill.setShader(gradientFill);
        paintGradientFill.setAlpha(50);
        invalidate();
    }

    /**
     * Applies to both paints at once but does not invalidate, so the new width shows on the next
     * draw.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        dayPaint.setStrokeWidth(lineWidth);
        nightPaint.setStrokeWidth(lineWidth);
    }

    /**
     * Overrides the theme colours until the next themeUpdate; onDraw rereads these fields, so the
     * change persists, but it appears only on the next redraw.
     */
    public void setDayAndNightLineColor(int dayLineColor, int nightLineColor) {
        this.dayLineColor = dayLineColor;
        this.nightLineColor = nightLineColor;
        dayPaint.setColor(this.dayLineColor);
        nightPaint.setColor(this.nightLineColor);
    }

    public List<WeatherModel> getList() {
        return list;
    }

    /**
     * The list must be non-null and non-empty, since Collections.min and max throw on an empty
     * list and the loop reads list.size(). Day and night share one scale: day temps 20 to 28 with
     * night temps 12 to 18 give max 28 and min 12 for every column.
     */
    public void setList(List<WeatherModel> list) {
        this.list = list;
        int maxDayTemp = getMaxDayTemp(list);
        int maxNightTemp = getMaxNightTemp(list);

        int minDayTemp = getMinDayTemp(list);
        int minNightTemp = getMinNightTemp(list);

        maxDayTemp = maxDayTemp > maxNightTemp ? maxDayTemp : maxNightTemp;
        minDayTemp = minDayTemp < minNightTemp ? minDayTemp : minNightTemp;
        WeatherModel model;

        // The inner layout is created once and reused; later calls only replace its columns, and
        // it is added to this scroll view only while the view has no child.
        if (llRoot == null) {
            llRoot = new LinearLayout(getContext());
            llRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, gridHeight));
            llRoot.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            llRoot.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            final WeatherMyItemView itemView = new WeatherMyItemView(getContext());
            itemView.initTempPoses(i, gridwidth, gridHeight);
            // Every column gets the same combined max and min, so their points line up on one
            // vertical scale.
            itemView.setMaxTemp(maxDayTemp);
            itemView.setMinTemp(minDayTemp);
            itemView.setDate(model.getDate());
            itemView.setWeek(model.getWeek());
            itemView.setDayTemp(model.getDayTemp());
            itemView.setDayWeather(model.getDayWeather());
            itemView.setDayImgBitmap(FragmentHomeWeather.getImgePieceWeatherSpirit(model.getDayImgPos()));
            itemView.setNightImgBitmap(FragmentHomeWeather.getImgePieceWeatherSpirit(model.getNightImgPos()));
            itemView.setNightWeather(model.getNightWeather());
            itemView.setNightTemp(model.getNightTemp());
            itemView.setWindOri(model.getWindOrientation());
            itemView.setWindLevel(model.getWindLevel());
            itemView.setRrl_air_level(model.getAirLevelstr(), air_strArr, air_shapeArr);

            itemView.setLayoutParams(new LinearLayout.LayoutParams(gridwidth, gridHeight));
            itemView.setClickable(true);
            final int finalI = i;
            // The listener field is read at click time, so a listener set after setList still
            // receives clicks; the model comes from the list passed to this call.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weatherItemClickListener != null) {
                        weatherItemClickListener.onItemClick(itemView, finalI, list.get(finalI));
                    }
                }
            });
            llRoot.addView(itemView);
        }
        if (getChildCount() == 0) {
            addView(llRoot);
        }
        isReashf = true;

        // Points are recomputed before the redraw request so that onDraw sees the new columns.
        invalidateBeforeProcess();
        invalidate();
    }

    /**
     * Caches the row and its column count for onDraw, then asks each column for its day/night
     * point within the band that starts at tempBasePosY and is tempBaseHeight px tall.
     */
    private void invalidateBeforeProcess() {
        if (getChildCount() > 0) {
            root = (ViewGroup) getChildAt(0);
            rootLen = root.getChildCount();

            if (rootLen > 0) {
                tempListPoint.clear();
                for (int i = 0; i < rootLen; i++) {
                    weatherMyItemView = (WeatherMyItemView) root.getChildAt(i);
                    posDayNight = weatherMyItemView.calculateTempPostion(tempBaseHeight, tempBasePosY);
                    tempListPoint.add(posDayNight);
                }
            }
        }
    }

    /**
     * Rejects 2 or fewer columns. Recomputes the widths, e.g. 1080 / 4 = 270 px with a gradient
     * start of 135, then rebuilds the columns from the current list; without a list, the new width
     * applies on the next setList.
     */
    public void setColumnNumber(int columnNumber) throws Exception {
        if (columnNumber <= 2) {
            throw new Exception("ColumnNumber should lager than 2");
        } else {
            this.columnNumber = columnNumber;
        }
        gridwidth = screenWidth / this.columnNumber;
        gridPaddingLeft = gridwidth >> 1;
        gradientFill = new LinearGradient(
                gridPaddingLeft + 0, 0, gridwidth * 15 - gridPaddingLeft, 0,
                themeColors[0], themeColors[1],
                Shader.TileMode.MIRROR);
        paintGradientFill.setShader(gradientFill);
        if (list != null) {
            setList(list);
        }
    }

    /**
     * Reads the width from the default display through the window manager; init takes the width
     * from ScreenUtils instead.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Returns the lowest day temperature, or 0 for a null list.
     */
    private int getMinDayTemp(List<WeatherModel> list) {
        if (list != null) {
            WeatherModel model = Collections.min(list, new DayTempComparator());
            return model.getDayTemp();
        } else {
            return 0;
        }
    }

    /**
     * Returns the lowest night temperature, or 0 for a null list.
     */
    private int getMinNightTemp(List<WeatherModel> list) {
        if (list != null) {
            WeatherModel model = Collections.min(list, new NightTempComparator());
            return model.getNightTemp();
        } else {
            return 0;
        }
    }

    /**
     * Returns the highest night temperature, or 0 for a null list.
     */
    private int getMaxNightTemp(List<WeatherModel> list) {
        if (list != null) {
            WeatherModel model = Collections.max(list, new NightTempComparator());
            return model.getNightTemp();
        } else {
            return 0;
        }
    }

    /**
     * Returns the highest day temperature, or 0 for a null list.
     */
    private int getMaxDayTemp(List<WeatherModel> list) {
        if (list != null) {
            WeatherModel model = Collections.max(list, new DayTempComparator());
            return model.getDayTemp();
        } else {
            return 0;
        }
    }

    /**
     * Orders models by day temperature, lowest first; equal temperatures compare as 0.
     */
    private static class DayTempComparator implements Comparator<WeatherModel> {

        @Override
        public int compare(WeatherModel weatherModel1, WeatherModel weatherModel2) {
            if (weatherModel1.getDayTemp() == weatherModel2.getDayTemp()) {
                return 0;
            } else {
                return weatherModel1.getDayTemp() > weatherModel2.getDayTemp() ? 1 : -1;
            }
        }
    }

    /**
     * Orders models by night temperature, lowest first; equal temperatures compare as 0.
     */
    private static class NightTempComparator implements Comparator<WeatherModel> {
        @Override
        public int compare(WeatherModel weatherModel1, WeatherModel weatherModel2) {
            if (weatherModel1.getNightTemp() == weatherModel2.getNightTemp()) {
                return 0;
            } else {
                return weatherModel1.getNightTemp() > weatherModel2.getNightTemp() ? 1 : -1;
            }
        }
    }

    /**
     * Optional; while it is null, clicks on columns do nothing.
     */
    private OnWeatherItemClickListener weatherItemClickListener;

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener weatherItemClickListener) {
        this.weatherItemClickListener = weatherItemClickListener;
    }

    /**
     * position is the column's index in the list given to setList, and model is the entry at that
     * index.
     */
    public interface OnWeatherItemClickListener {
        public void onItemClick(WeatherMyItemView view, int position, WeatherModel model);
    }
}
