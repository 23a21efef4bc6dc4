/*
 * Drives CalculatorViewModel as a key press does. Each press builds a bare View carrying a key id,
 * calls onButtonClick, then polls until the view model raises property change 0, idling
 * Robolectric's main looper between polls so posted work runs. Presses within a test continue from
 * the state the earlier ones left, so every assertion depends on the keys pressed before it.
 * Property change 9 marks a stored preview, which pressForPreview also waits for. Errors arrive
 * through the listener's onMessage and are kept in order.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.databinding.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import engine.NumberFormats;
import ru.almeto.modern.calculator.R;

/**
 * The engine's rules, through the view model as the calculator screen calls it: a key press is
 * onButtonClick with a view carrying the key's id.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorViewModelTest {
    /**
     * Built anew in setUp, so no input or history carries over from another test.
     */
    private CalculatorViewModel viewModel;
    /**
     * Counts property change 0, which press treats as the end of one key. It is atomic so an
     * increment made on another thread is seen by the polling loop.
     */
    private final AtomicInteger finished = new AtomicInteger();
    /**
     * Counts property change 9, which pressForPreview treats as the preview having been stored.
     */
    private final AtomicInteger refreshed = new AtomicInteger();
    /**
     * Filled by onMessage in arrival order; errorsAreReportedAsMessages reads it by index.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() {
        // Results get all their digits, as before the display has been measured.
        NumberFormats.getInstance().setSymbolCount(-1);
        NumberFormats.getInstance().update();
        // NumberFormats is a shared singleton, so it is reset before each view model is built
        // rather than left as an earlier test set it.
        viewModel = new CalculatorViewModel();
        // Registered before any key is pressed, so no completion notification can slip past the
        // counters.
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Two separate checks: one notification bumps at most one counter, and any other
                // property id is ignored.
                if (propertyId == 0) finished.incrementAndGet();
                if (propertyId == 9) refreshed.incrementAndGet();
            }
        });
        // onFinished is left empty because completion is detected through property change 0
        // instead.
        viewModel.setListener(new CalculatorViewModel.Listener() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onMessage(String content) {
                messages.add(content);
            }
        });
    }

    /** Presses the keys one by one, each after the one before has finished. */
    private void press(int... ids) {
        for (int id : ids) {
            // The count is read before the click, so a notification raised during onButtonClick
            // itself still counts as this key's completion.
            int before = finished.get();
            // Only the id is set; the view belongs to no layout.
            View key = new View(RuntimeEnvironment.getApplication());
            key.setId(id);
            viewModel.onButtonClick(key);
            await(finished, before);
        }
    }

    /**
     * Polls for up to 5000 ms until counter exceeds before. Each round drains the main looper and
     * sleeps 2 ms to give other threads time. If counter has already moved past before, it returns
     * at once.
     */
    private void await(AtomicInteger counter, int before) {
        long end = System.currentTimeMillis() + 5000;
        while (counter.get() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks greater-than rather than exactly one more, so extra notifications during the wait
        // do not fail the test; only a counter still at before does.
        assertTrue("timed out", counter.get() > before);
    }

    /** The "=…" preview line once the worker has stored it. */
    private String pressForPreview(int... ids) {
        // press waits only for property change 0, and the preview can be stored later, so the
        // refresh count is taken first and awaited separately.
        int before = refreshed.get();
        press(ids);
        await(refreshed, before);
        return viewModel.getResult();
    }

    /**
     * Keys are appended to whatever expression the test has built so far; only the final
     * expression is compared.
     */
    private void assertShows(String expected, int... ids) {
        press(ids);
        assertEquals(expected, viewModel.getExpression());
    }

    @Test
    public void arithmeticFollowsPrecedenceAndPreviews() {
        // Multiplication binds first: 12 + 3×4 = 12 + 12 = 24, shown as the preview before = is
        // pressed.
        assertEquals("=24", pressForPreview(R.id.bt_1, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_Multiply, R.id.bt_4));
        assertShows("24", R.id.bt_Equal);
        // Keys continue from the result 24: 24 − 8÷4 − 19 = 24 − 2 − 19 = 3.
        assertShows("3", R.id.bt_Minus, R.id.bt_8, R.id.bt_Divide, R.id.bt_4, R.id.bt_Minus, R.id.bt_1, R.id.bt_9, R.id.bt_Equal);
        assertShows("1.5", R.id.bt_Divide, R.id.bt_2, R.id.bt_Equal);
        // One 000 key adds three zeros: 1.5 × 1000 = 1500. The next step's four 000 presses give
        // 1500 × 10^12 = 1.5E15.
        assertShows("1500", R.id.bt_Multiply, R.id.bt_1, R.id.bt_000, R.id.bt_Equal);
        // Results beyond the display's digits turn scientific.
        assertShows("1.5E15", R.id.bt_Multiply, R.id.bt_1, R.id.bt_000, R.id.bt_000, R.id.bt_000, R.id.bt_000, R.id.bt_Equal);
    }

    @Test
    public void minusIsASignAtTheStartOrAfterABracketAndOperatorsReplaceEachOther() {
        // A leading minus and the minus after an open bracket are signs: (−5) × (−2) = 10, with =
        // closing the bracket.
        assertShows("-5×(-2", R.id.bt_Minus, R.id.bt_5, R.id.bt_Multiply, R.id.bt_OB, R.id.bt_Minus, R.id.bt_2);
        assertShows("10", R.id.bt_Equal);
        // × replaces the + just typed instead of following it.
        assertShows("10×", R.id.bt_Plus, R.id.bt_Multiply);
        // After ×, this minus replaces the operator rather than becoming a sign.
        assertShows("10-", R.id.bt_Minus);
        // A sign goes again with the next operator key.
        assertShows("10-(", R.id.bt_Multiply, R.id.bt_Minus, R.id.bt_OB, R.id.bt_Minus, R.id.bt_Plus);
        // With the expression cleared, an operator key has no operand and adds nothing.
        assertShows("", R.id.bt_C, R.id.bt_Multiply);
    }

    @Test
    public void bracketsCloseAndGroup() {
        // (2+3) × 4 = 5 × 4 = 20.
        assertShows("(2+3)×4", R.id.bt_OB, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_CB, R.id.bt_Multiply, R.id.bt_4);
        assertShows("20", R.id.bt_Equal);
        // A close bracket with none open, and an open one after a digit, do nothing.
        assertShows("20", R.id.bt_CB, R.id.bt_OB);
        // Brackets left open are closed by =.
        assertShows("5", R.id.bt_C, R.id.bt_OB, R.id.bt_OB, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_Equal);
        // The group key wraps the whole expression in one pair of brackets, so the next × applies
        // to all of it: (1+2) × 3 = 9.
        assertShows("(1+2)", R.id.bt_C, R.id.bt_1, R.id.bt_Plus, R.id.bt_2, R.id.bt_Group);
        assertShows("9", R.id.bt_Multiply, R.id.bt_3, R.id.bt_Equal);
    }

    @Test
    public void functionsWrapTheTrailingOperand() {
        // The square root wraps only the trailing 9, giving √(9) = 3.
        assertShows("√(9)", R.id.bt_9, R.id.bt_SRoot);
        assertShows("3", R.id.bt_Equal);
        // sin wraps just the trailing 30, not the 2+ before it. 2 + sin(30) = 2.5 means 30 is
        // taken in degrees, since sin 30° = 0.5.
        assertShows("2+sin(30)", R.id.bt_C, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_0, R.id.bt_Sin);
        assertShows("2.5", R.id.bt_Equal);
        // A trailing bracketed group becomes the function's own brackets instead of being wrapped
        // again.
        assertShows("cos(1+2)", R.id.bt_C, R.id.bt_OB, R.id.bt_1, R.id.bt_Plus, R.id.bt_2, R.id.bt_CB, R.id.bt_Cos);
        // The trailing operand includes a postfix square, so sin wraps π² and not just π.
        assertShows("2+sin(π²)", R.id.bt_C, R.id.bt_2, R.id.bt_Plus, R.id.bt_Pi, R.id.bt_SPower, R.id.bt_Sin);
        // With no operand the function opens its own bracket.
        assertShows("log(", R.id.bt_C, R.id.bt_Log);
        // Continues the open log( with 100; = closes it, and log(100) = 2 shows base 10.
        assertShows("2", R.id.bt_1, R.id.bt_0, R.id.bt_0, R.id.bt_Equal);
        // Cube root: ∛27 = 3.
        assertShows("3", R.id.bt_C, R.id.bt_2, R.id.bt_7, R.id.bt_CRoot, R.id.bt_Equal);
        // ln(1) = 0.
        assertShows("0", R.id.bt_C, R.id.bt_1, R.id.bt_Ln, R.id.bt_Equal);
    }

    @Test
    public void postfixOperatorsAndPercent() {
        // 2² + 1 = 4 + 1 = 5.
        assertShows("2²+1", R.id.bt_2, R.id.bt_SPower, R.id.bt_Plus, R.id.bt_1);
        assertShows("5", R.id.bt_Equal);
        assertShows("8", R.id.bt_C, R.id.bt_2, R.id.bt_CPower, R.id.bt_Equal);
        // Factorials stack: 3!! = (3!)! = 6! = 720.
        assertShows("720", R.id.bt_C, R.id.bt_3, R.id.bt_Fact, R.id.bt_Fact, R.id.bt_Equal);
        // A percent with nothing before it is x/100: 50% = 0.5.
        assertShows("0.5", R.id.bt_C, R.id.bt_5, R.id.bt_0, R.id.bt_Percent, R.id.bt_Equal);
        // After + or − a lone percent is taken of the left operand; after × or ÷ it stays x/100.
        assertShows("220", R.id.bt_C, R.id.bt_2, R.id.bt_0, R.id.bt_0, R.id.bt_Plus,
                R.id.bt_1, R.id.bt_0, R.id.bt_Percent, R.id.bt_Equal);
        // 200 − (10% of 200) = 200 − 20 = 180.
        assertShows("180", R.id.bt_C, R.id.bt_2, R.id.bt_0, R.id.bt_0, R.id.bt_Minus,
                R.id.bt_1, R.id.bt_0, R.id.bt_Percent, R.id.bt_Equal);
        // After ×, 10% stays 0.1: 200 × 0.1 = 20.
        assertShows("20", R.id.bt_C, R.id.bt_2, R.id.bt_0, R.id.bt_0, R.id.bt_Multiply,
                R.id.bt_1, R.id.bt_0, R.id.bt_Percent, R.id.bt_Equal);
        // Here the percent is a factor in a product, not the whole operand after +, so it stays
        // x/100: 200 + 0.2 × 10 = 202.
        assertShows("202", R.id.bt_C, R.id.bt_2, R.id.bt_0, R.id.bt_0, R.id.bt_Plus,
                R.id.bt_2, R.id.bt_0, R.id.bt_Percent, R.id.bt_Multiply, R.id.bt_1, R.id.bt_0,
                R.id.bt_Equal);
        // Postfix keys need an operand; a digit cannot follow them.
        assertShows("", R.id.bt_C, R.id.bt_SPower);
        // The 5 is refused after the factorial, leaving 4!.
        assertShows("4!", R.id.bt_4, R.id.bt_Fact, R.id.bt_5);
    }

    @Test
    public void constantsStandAlone() {
        assertShows("2×π", R.id.bt_2, R.id.bt_Multiply, R.id.bt_Pi);
        // 2π shown to 15 significant digits.
        assertShows("6.28318530717959", R.id.bt_Equal);
        assertShows("2.71828182845905", R.id.bt_C, R.id.bt_Exp, R.id.bt_Equal);
        // Neither follows a digit, and no digit follows them.
        assertShows("3", R.id.bt_C, R.id.bt_3, R.id.bt_Pi);
        // e refuses a following digit, so the 1 is dropped.
        assertShows("3+e", R.id.bt_Plus, R.id.bt_Exp, R.id.bt_1);
    }

    @Test
    public void decimalPointOncePerNumber() {
        // A point with no digits before it gets a leading 0.
        assertShows("0.", R.id.bt_Point);
        // The second point is ignored because the number already has one: 0.2, then 5, gives 0.25.
        assertShows("0.25", R.id.bt_2, R.id.bt_Point, R.id.bt_5);
        // After +, a new number starts, so a point is allowed again and gets its own leading 0.
        assertShows("0.25+0.", R.id.bt_Plus, R.id.bt_Point);
        assertShows("0.75", R.id.bt_5, R.id.bt_Equal);
    }

    @Test
    public void memoryKeysAddSubtractRecallAndClear() {
        // M+ stores 5. C then clears the input but leaves the memory.
        press(R.id.bt_5, R.id.bt_MPlus, R.id.bt_C);
        assertShows("5", R.id.bt_MR);
        // M− takes 2 from memory (5 − 2 = 3), and + follows the 2 on screen.
        press(R.id.bt_C, R.id.bt_2, R.id.bt_MMinus, R.id.bt_Plus);
        // Recalled after an operator, the memory value 3 becomes the next operand.
        assertShows("2+3", R.id.bt_MR);
        // Recalled over an operand, the memory replaces it.
        assertShows("3", R.id.bt_MR);
        // MC empties the memory, so MR after C adds nothing.
        assertShows("", R.id.bt_MC, R.id.bt_C, R.id.bt_MR);
    }

    @Test
    public void clearAndBackspace() {
        // Backspace removes only the last digit, the 3.
        assertShows("12+", R.id.bt_1, R.id.bt_2, R.id.bt_Plus, R.id.bt_3, R.id.bt_Back);
        // A function goes with its bracket.
        assertShows("12+", R.id.bt_Sin, R.id.bt_Back);
        assertShows("", R.id.bt_C);
        // On an empty input there is nothing to erase and, next, no formatted result.
        assertFalse(viewModel.canBackspace());
        assertEquals("", viewModel.getFormattedResult());
    }

    @Test
    public void equalsRecordsHistoryThatCanBeApplied() {
        press(R.id.bt_2, R.id.bt_Plus, R.id.bt_2, R.id.bt_Equal);
        // = closes the bracket left open, and the entry keeps the closed text (3×3) with value 9.
        press(R.id.bt_C, R.id.bt_OB, R.id.bt_3, R.id.bt_Multiply, R.id.bt_3, R.id.bt_Equal);
        // A plain number is no calculation.
        press(R.id.bt_Equal);
        // Newest first: index 0 holds the later (3×3) calculation. The = on the plain 9 added
        // none, hence two entries.
        List<engine.CalculatorEngine.EngineEntry> history = viewModel.getHistory();
        assertEquals(2, history.size());
        assertEquals("(3×3)", history.get(0).getExpression());
        assertEquals("9", history.get(0).getValue());
        assertEquals("2+2", history.get(1).getExpression());

        // Index 1 is the older 2+2 entry. After confirmInput the expression reads 4, the entry's
        // value, not its text.
        viewModel.applyInput(1);
        viewModel.confirmInput();
        assertEquals("4", viewModel.getExpression());

        viewModel.clearHistory();
        assertTrue(viewModel.getHistory().isEmpty());
    }

    @Test
    public void errorsAreReportedAsMessages() {
        // A failed = keeps 5÷0 as the expression and reports the error through onMessage.
        assertShows("5÷0", R.id.bt_5, R.id.bt_Divide, R.id.bt_0, R.id.bt_Equal);
        assertEquals("Division by zero", messages.get(0));
        // An expression ending in an operator fails with a second, different message.
        press(R.id.bt_C, R.id.bt_1, R.id.bt_Plus, R.id.bt_Equal);
        assertEquals("Invalid expression", messages.get(1));
        // The next four presses end in tan(90), log(0), a root after a leading minus, and 0.5!.
        // With the two above they bring the messages to six.
        press(R.id.bt_C, R.id.bt_9, R.id.bt_0, R.id.bt_Tan, R.id.bt_Equal);
        press(R.id.bt_C, R.id.bt_0, R.id.bt_Log, R.id.bt_Equal);
        press(R.id.bt_C, R.id.bt_Minus, R.id.bt_4, R.id.bt_SRoot, R.id.bt_Equal);
        press(R.id.bt_C, R.id.bt_Point, R.id.bt_5, R.id.bt_Fact, R.id.bt_Equal);
        assertEquals(6, messages.size());
        // A failed = leaves the input and the history as they were.
        assertEquals("0.5!", viewModel.getExpression());
        // Every = in this test failed, so nothing was recorded.
        assertTrue(viewModel.getHistory().isEmpty());
    }
}
