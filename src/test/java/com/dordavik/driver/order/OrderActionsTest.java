/*
 * Robolectric tests of the order detail screen's actions against the reset Backend replacement.
 * Orders are opened through AMapActivityModule.openOrderDetail using helpers shared with
 * OrderScreensTest. Each test clicks views, waits on the looper for the backend's answer, and
 * checks the toast, the modal, the started intent or the order's state as the backend now holds
 * it.
 */
package com.dordavik.driver.order;

import static com.dordavik.driver.order.OrderScreensTest.open;
import static com.dordavik.driver.order.OrderScreensTest.order;
import static com.dordavik.driver.order.OrderScreensTest.shown;
import static com.dordavik.driver.order.OrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dordavik.driver.Idle;
import com.dordavik.driver.R;
import com.dordavik.driver.myreact.view.AMapActivityModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Every test opens its order this way. tripStatus is set per call, while the remaining order
     * values are the same for all.
     */
    private OrderDetailActivity openOrder(int id, int tripStatus) {
        return open(AMapActivityModule::openOrderDetail, order(id, tripStatus, 1, 2), OrderDetailActivity.class);
    }

    @Test
    public void theBackendsCopyRedrawsTheScreenAndCancelWorks() {
        OrderDetailActivity screen = openOrder(101, 1);
        // substring(4) drops the label's first four characters. The wait ends once the order
        // number from the backend is on screen, which shows the screen was redrawn from the
        // backend's copy.
        Idle.until(() -> "DD202401010001".equals(text(screen, R.id.detail_order_no).substring(4)));
        screen.findViewById(R.id.f_s_20).performClick();
        assertTrue(shown(screen, R.id.detail_modal));
        assertEquals("确认取消订单？", text(screen, R.id.modal_content));
        // Confirming the modal sends the cancel. The backend must then hold accessStatus 3, and
        // the screen must show the distance line and hide the action buttons.
        screen.findViewById(R.id.modal_button_ok).performClick();
        Idle.until(() -> ShadowToast.showedToast("订单已取消"));
        assertEquals(3, backend.order(101).get("accessStatus").getAsInt());
        assertTrue(shown(screen, R.id.detail_order_distance_line));
        assertFalse(shown(screen, R.id.handling_button_list));
    }

    @Test
    public void goToTaskNeedsAFixAndTheLoadedOrder() {
        OrderDetailActivity screen;
        // The first two clicks run while this thread holds the backend object's monitor. The test
        // expects the order to be still unloaded at the second click.
        synchronized (backend) {
            screen = openOrder(101, 1);
            screen.findViewById(R.id.go_task_button).performClick();
            Idle.forMillis(0);
            // With no fix yet, the first click only gives the toast asking the user to wait.
            assertEquals("请等待定位成功", ShadowToast.getTextOfLatestToast());
            OrderScreensTest.fix(23.1, 113.31);
            screen.findViewById(R.id.go_task_button).performClick();
            Idle.forMillis(0);
            assertEquals("请等待数据加载完成", ShadowToast.getTextOfLatestToast());
        }
        OrderDetailActivity loaded = screen;
        Idle.until(() -> "DD202401010001".equals(text(loaded, R.id.detail_order_no).substring(4)));
        // Once the order is loaded, the click must start DuringTaskActivity, set the backend's
        // tripStatus to 3 and finish this screen.
        screen.findViewById(R.id.go_task_button).performClick();
        Idle.until(() -> shadowOf(loaded).peekNextStartedActivity() != null);
        Intent trip = shadowOf(screen).getNextStartedActivity();
        assertEquals(DuringTaskActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(3, backend.order(101).get("tripStatus").getAsInt());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactDialsAndClosedButtonsSayNotOpen() {
        OrderDetailActivity screen = openOrder(101, 1);
        // The contact modal shows the phone number, and confirming it starts a tel: intent and
        // closes the modal.
        screen.findViewById(R.id.f_s_19).performClick();
        assertEquals("13800000001", text(screen, R.id.modal_content));
        screen.findViewById(R.id.modal_button_ok).performClick();
        assertEquals("tel:13800000001", shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(shown(screen, R.id.detail_modal));

        for (int id : new int[]{R.id.f_s_17, R.id.f_s_34, R.id.press_pay_button}) {
            // The reset makes the latest toast come from this click alone and not from the one
            // before.
            ShadowToast.reset();
            screen.findViewById(id).performClick();
            Idle.forMillis(0);
            assertEquals("尚未开放", ShadowToast.getTextOfLatestToast());
        }
        screen.findViewById(R.id.detail_goback_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRequestsSaySo() {
        // An unknown order id must give one failure toast. After backend.stop, even a known order
        // must give the other one.
        openOrder(900, 1);
        Idle.until(() -> ShadowToast.showedToast("请求失败，联系管理员"));
        backend.stop();
        openOrder(101, 1);
        Idle.until(() -> ShadowToast.showedToast("错误请求，联系管理员"));
    }
}
