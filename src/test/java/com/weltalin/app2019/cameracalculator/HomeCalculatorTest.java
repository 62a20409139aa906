/*
 * Robolectric tests that open the calculator from the home screen and drive its keypad by clicking
 * buttons. They check the input and answer texts, the invalid-equation toast, the ad overlay
 * hiding, and back finishing both screens. openCalculatorFromHome must run first in each test,
 * since press and text read the calculator it stores.
 */
package com.weltalin.app2019.cameracalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Home screen, calculator keypad, ad overlay and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeCalculatorTest {

    private CalculatorActivity calculator;

    private HomeActivity openCalculatorFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bt_cal).performClick();
        // Takes the start request Robolectric recorded for the click; the calculator is then built
        // from that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), next.getComponent().getClassName());
        calculator = Robolectric.buildActivity(CalculatorActivity.class, next).setup().get();
        return home;
    }

    private void press(int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensEmptyCalculatorWhoseOverlayHidesAfterTheAdErrorAndBackFinishesBoth() {
        HomeActivity home = openCalculatorFromHome();
        assertEquals("", text(R.id.txt_input));
        View overlay = calculator.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Runs main-looper tasks due in the next two seconds; by then the overlay must be gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());

        calculator.onBackPressed();
        assertTrue(calculator.isFinishing());
        home.findViewById(R.id.backBTn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void keypadEditsAndEvaluates() {
        openCalculatorFromHome();
        // Multiplication binds first: 12+3*4 = 12+12 = 24, shown as the double "24.0".
        press(R.id.bt_1, R.id.bt_2, R.id.bt_plus, R.id.bt_3, R.id.bt_multi, R.id.bt_4, R.id.bt_equal);
        assertEquals("12+3*4", text(R.id.txt_input));
        assertEquals("24.0", text(R.id.txt_answer));

        press(R.id.bt_c);
        assertEquals("", text(R.id.txt_input));
        assertEquals("", text(R.id.txt_answer));

        // Brackets change the order: (12+3)*4 = 15*4 = 60.
        press(R.id.bt_left, R.id.bt_1, R.id.bt_2, R.id.bt_plus, R.id.bt_3, R.id.bt_right, R.id.bt_multi, R.id.bt_4, R.id.bt_equal);
        assertEquals("60.0", text(R.id.txt_answer));
        // Backspace drops only the last character: "(12+3)*4" becomes "(12+3)*".
        press(R.id.bt_backspace);
        assertEquals("(12+3)*", text(R.id.txt_input));
    }

    @Test
    public void tooShortOrTrailingOperatorGivesToastAndNoAnswer() {
        openCalculatorFromHome();
        // Two digits with no operator count as too short to evaluate.
        press(R.id.bt_4, R.id.bt_2, R.id.bt_equal);
        assertEquals("Please input valid equation...", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txt_answer));

        // Clears the recorded toast so the next check cannot pass on the first one.
        ShadowToast.reset();
        // C empties the input first, so only "12+" is evaluated, and it ends in an operator.
        press(R.id.bt_c, R.id.bt_1, R.id.bt_2, R.id.bt_plus, R.id.bt_equal);
        assertEquals("Please input valid equation...", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txt_answer));
    }
}
