/*
 * Feeds built MotionEvents into the photo view's gesture handler and the crop's rotation detector
 * and checks the callbacks they fire. It also runs the three scroller variants through one bounded
 * fling, checks that the logger's message reaches the platform log, and checks the easing curves
 * and rectangle helpers against hand-computed values. event and eventWithIds build events with one
 * finger per x,y pair, and pointer packs a pointer index into an action. Event times rise through
 * each gesture sequence.
 */
package com.ixdalio.library.photoview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixdalio.library.crop.math.Easing;
import com.ixdalio.library.crop.math.RectUtils;
import com.ixdalio.library.crop.math.RotationGestureDetector;
import com.ixdalio.library.photoview.gesture.GestureDetectorFactory;
import com.ixdalio.library.photoview.gesture.GestureHandler;
import com.ixdalio.library.photoview.gesture.GestureListener;
import com.ixdalio.library.photoview.logging.LoggerProvider;
import com.ixdalio.library.photoview.scroller.IcsScroller;
import com.ixdalio.library.photoview.scroller.OverScrollerScroller;
import com.ixdalio.library.photoview.scroller.ScrollerBase;
import com.ixdalio.library.photoview.scroller.ScrollerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GesturesAndCropMathTest {

    /** A touch event at the given time with one pointer per x,y pair. */
    private static MotionEvent event(int action, long time, float... xy) {
        // Pointer ids start at 0, as they do when every finger is still down.
        return eventWithIds(0, action, time, xy);
    }

    /** The same, with pointer ids counted from firstId. */
    private static MotionEvent eventWithIds(int firstId, int action, long time, float... xy) {
        // xy holds x,y pairs, so the pointer count is half its length and an odd trailing value is
        // dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time 0, meta and button state 0, x and y precision 1, then device, edge flags,
        // source and flags 0; only time, action and pointers vary between events.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // For example ACTION_POINTER_DOWN, which is 5, with index 1 and a shift of 8 gives 5 | 256
        // = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void gesturesReportDragsFlingsAndPinches() {
        final List<String> heard = new ArrayList<>();
        GestureHandler handler = GestureDetectorFactory.create(RuntimeEnvironment.getApplication(), new GestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                heard.add("drag " + dx + "," + dy);
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                heard.add("fling " + (velocityX < 0));
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                heard.add("scale " + (scaleFactor > 1));
            }
        });
        handler.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100, 100));
        handler.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 103, 100));
        // The 3 pixel move is expected to report nothing.
        assertTrue(heard.isEmpty());
        handler.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 200, 100));
        handler.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 300, 100));
        handler.onTouchEvent(event(MotionEvent.ACTION_UP, 40, 400, 100));
        // The first reported drag is 100 from the down point at x 100, not 97 from the unreported
        // move, then one more step of 100. The lift reports a fling whose velocityX is below zero
        // although the finger moved right.
        assertEquals("[drag 100.0,0.0, drag 100.0,0.0, fling true]", heard.toString());

        heard.clear();
        handler.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 300, 300));
        handler.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 110, 300, 300, 600, 600));
        for (int step = 1; step <= 5; step++) {
            // Each step moves the fingers 20 pixels apart on both axes, so the span grows and a
            // scale factor above 1 is reported.
            handler.onTouchEvent(event(MotionEvent.ACTION_MOVE, 110 + 10 * step, 300 - 20 * step, 300 - 20 * step,
                    600 + 20 * step, 600 + 20 * step));
        }
        assertTrue(handler.isScaling());
        assertTrue(heard.contains("scale true"));
        // The first finger lifts: the second one drags on without a jump.
        handler.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_UP, 0), 200, 200, 200, 700, 700));
        assertFalse(handler.isScaling());
        heard.clear();
        // The remaining finger keeps id 1, so the event is built with ids from 1; its move from
        // 700 to 710 must report exactly 10,0 with no jump.
        handler.onTouchEvent(eventWithIds(1, MotionEvent.ACTION_MOVE, 210, 710, 700));
        assertEquals("[drag 10.0,0.0]", heard.toString());
    }

    @Test
    public void scrollersFlingWithinTheirBounds() {
        Context context = RuntimeEnvironment.getApplication();
        for (ScrollerBase scroller : new ScrollerBase[]{new OverScrollerScroller(context), new IcsScroller(context),
                new ScrollerImpl(context)}) {
            // Starts at 0,0 with velocity 4000 along x only, x bounded to 0..300 and y to 0..0,
            // and no overscroll.
            scroller.fling(0, 0, 4000, 0, 0, 300, 0, 0, 0, 0);
            assertFalse(scroller.isFinished());
            // Advancing the looper clock by 50 ms lets the fling move before the offset is
            // computed.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertTrue(scroller.computeScrollOffset());
            assertTrue(scroller.getCurrX() > 0 && scroller.getCurrX() <= 300);
            assertEquals(0, scroller.getCurrY());
            scroller.forceFinished(true);
            assertTrue(scroller.isFinished());
        }
        LoggerProvider.getLogger().info("photoview", "flung");
        // ShadowLog keeps platform log entries by tag, so the message is looked up under
        // "photoview".
        assertEquals("flung", ShadowLog.getLogsForTag("photoview").get(0).msg);
    }

    @Test
    public void cropMath() {
        // The arguments are time, start, change and duration. At t=0 the value is the start 10; at
        // t=1 of 2, ease-out gives 10 + 8 * ((1/2 - 1)^3 + 1) = 10 + 8 * 0.875 = 17.
        assertEquals(10f, Easing.easeOutCubic(0, 10, 8, 2), 0.001f);
        assertEquals(17f, Easing.easeOutCubic(1, 10, 8, 2), 0.001f);
        // Ease-in-out is midway at half time, 10 + 8/2 = 14, and reaches 10 + 8 = 18 at the full
        // duration.
        assertEquals(14f, Easing.easeInOutCubic(1, 10, 8, 2), 0.001f);
        assertEquals(18f, Easing.easeInOutCubic(2, 10, 8, 2), 0.001f);

        RectF rect = new RectF(10, 20, 40, 60);
        float[] corners = RectUtils.getCornerPoints(rect);
        // Corners run left-top, right-top, right-bottom, left-bottom as x,y pairs.
        assertArrayEquals(new float[]{10, 20, 40, 20, 40, 60, 10, 60}, corners, 0);
        // Width 40 - 10 = 30 and height 60 - 20 = 40.
        assertArrayEquals(new float[]{30, 40}, RectUtils.getEdgeLengths(corners), 0.001f);
        assertArrayEquals(new float[]{25, 40}, RectUtils.getCenterPoint(rect), 0);
        // The points (1,5) and (3,2) give left 1, top 2, right 3 and bottom 5.
        assertEquals(new RectF(1, 2, 3, 5), RectUtils.getEnclosingRect(new float[]{1, 5, 3, 2}));

        final List<Float> angles = new ArrayList<>();
        RotationGestureDetector rotation = new RotationGestureDetector(new RotationGestureDetector.SimpleRotationListener() {
            @Override
            public boolean onRotation(RotationGestureDetector detector) {
                angles.add(detector.getAngle());
                return true;
            }
        });
        // The first finger stays at the origin while the second swings from (100,0) to (0,100) to
        // (-100,0).
        rotation.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 0));
        rotation.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 10, 0, 0, 100, 0));
        rotation.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 0, 0, 100, 0));
        rotation.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 0, 0, 0, 100));
        rotation.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 0, 0, -100, 0));
        // The reported angle is 0, then 90, then 90 again rather than 180, so each value is the
        // turn since the previous move.
        assertEquals("[0.0, 90.0, 90.0]", angles.toString());
    }
}
