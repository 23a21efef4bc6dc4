/*
 * Runs calculator button operations on background threads and reports the results to data-bound
 * views through a Handler on the main looper. A click queues a UUID in pendingRequests, runs the
 * engine under engineLock, then dequeues it and calls restartWorker. Progress appears only if that
 * UUID is still queued after 500 ms. restartWorker replaces currentRequest, so only the newest
 * worker may set result or hide progress. Errors go to the Listener, and unexpected ones are also
 * recorded with Firebase Crashlytics.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import ru.almeto.components.lib.binding.ObservableViewModel;
import engine.CalculationException;
import engine.CalculatorEngine;
import engine.InputException;
import engine.NumberFormats;

public class CalculatorViewModel extends ObservableViewModel {
	public boolean inProgress;

	public boolean progressVisible;
	private final Handler mainHandler;
	public interface Listener {
		public void onFinished();

		public void onMessage(String content);
	}
	/**
	 * All four locks are static, so every instance shares them. threadLock covers the worker swap,
	 * stateLock the result update, queueLock the pending-queue checks, and engineLock the engine
	 * operation.
	 */
	private final static Object threadLock = new Object();
	private final static Object stateLock = new Object();
	private final static Object queueLock = new Object();
	private final static Object engineLock = new Object();
	private final CalculatorEngine engine;
	private Listener listener = null;
	private boolean inputLocked = false;
	private Thread worker = null;
	private UUID currentRequest = null;
	private String result = "";
	/**
	 * Holds ids of operations whose engine call is still running; each is removed on both success
	 * and failure. delayProgress and setInProgress read it under queueLock.
	 */
	LinkedBlockingQueue<UUID> pendingRequests;

	public CalculatorViewModel() {
		inProgress = false;
		progressVisible = false;
		pendingRequests = new LinkedBlockingQueue<>();
		mainHandler = new Handler(Looper.getMainLooper());
		engine = new CalculatorEngine();
	}

	private void reportError(final Exception exception) {
		setInProgress(false);
		onMessage(exception.getLocalizedMessage());
	}

	public void clearAll() {
		engine.clearAll();
		notifyPropertyChanged(0);
	}
	private void finishCalculation() {
		setInProgress(false);
		notifyPropertyChanged(0);
	}

	public void applyInput(final int input) {
		engine.applyInput(input);
	}

	/**
	 * Clicks are dropped while input is locked. Otherwise the listener's onFinished runs on the
	 * caller's thread, and then a new thread processes the clicked view's id.
	 */
	public void onButtonClick(final View view) {
		if (inputLocked)
			return;
		notifyFinished();
		new Thread(new RunOperationTask(this, view.getId())).start();
	}

	public void startEvaluation() {
		new Thread(new DismissTask(engine)).start();
	}

	private void runOperation(final int buttonId) {
		final UUID id = UUID.randomUUID();
		try {
			pendingRequests.put(id);
			// Started before the engine call, so an operation that ends within the 500 ms delay
			// has already left pendingRequests when the check runs, and never shows progress.
			new Thread(new DelayProgressTask(this,id)).start();
			synchronized (engineLock) {
				engine.processOperation(buttonId);
			}
			pendingRequests.remove(id);
			restartWorker();
		} catch (final Exception ex) {
			pendingRequests.remove(id);
			// Expected calculation errors are only shown; anything else is also reported
			if (ex.getLocalizedMessage() != null && (ex instanceof CalculationException || ex instanceof InputException || ex instanceof ArithmeticException)) {
				mainHandler.post(new FailTask(this,ex));
			} else {
				// An exception with a null message, even one of an expected type, shows nothing
				// but is still recorded to Crashlytics.
				if (ex.getLocalizedMessage() != null) {
					mainHandler.post(new ErrorTask(this,ex));
				}
				FirebaseCrashlytics.getInstance().recordException(ex);
			}
		}
		// Posted after both success and failure, so every operation ends with a finish task.
		mainHandler.post(new FinishCalculationTask(this));
	}

	public void setListener(final Listener listener) {
		this.listener = listener;
	}
	public void unlockInput() {
		inputLocked = false;
	}
	/**
	 * Compares with ==, so only the very UUID object stored by the latest restartWorker matches,
	 * not an equal copy.
	 */
	private void updateIfCurrent(final UUID uuid, final boolean visible) {
		if (uuid == currentRequest) {
			setProgressVisible(visible);
		}
	}
	@SuppressWarnings("SameParameterValue")
	private void updateInProgress(final boolean inProgress) {
		setInProgress(inProgress);
	}
	public void restartWorkerAndNotify() {
		notifyPropertyChanged(0);
		restartWorker();
	}
	// Shows the progress state only if the request is still pending after a short delay
	private void delayProgress(final UUID uuid) {
		final long delay = 500L;
		try {
			// An interrupt during the sleep ends the method without posting progress.
			Thread.sleep(delay);
			synchronized (queueLock) {
				if (pendingRequests.contains(uuid)) {
					postProgress(true);
				}
			}
		} catch (final InterruptedException ex) {
		}
	}

	/**
	 * Runs on the worker started by restartWorker and hides progress only when not interrupted.
	 * updateIfCurrent drops the hide if a newer request has replaced this UUID.
	 */
	private void finishRequest(final UUID uuid) {

		updateResult(uuid);


		if (!Thread.interrupted()) {
			postState(false, uuid);
		}
	}
	public void lockInput() {
		inputLocked = true;
	}

	public void updateResult(final UUID uuid) {
		// The local result holds the preview and only decides whether the field is set. A value of
		// 12 with preview "12" stores "=12", while a null value or a null or empty preview stores
		// null. Thread.interrupted clears the flag it reads, so each check sees only an interrupt
		// that arrived after the previous check.
		final String expression = engine.getResultValue();
		final String result = engine.getPreview();
		if (Thread.interrupted()) {
			return;
		}
		synchronized (stateLock) {
			// A newer request has replaced this one
			if (currentRequest != uuid) {
				return;
			}
			if (Thread.interrupted()) {
				return;
			}
			if (expression != null && result != null && !"".equalsIgnoreCase(result)) {
				this.result = "=" + expression;
			} else {
				this.result = null;
			}
		}
		mainHandler.post(new RefreshDisplayTask(this));
	}
	public void confirmInput() {
		engine.confirmInput();
	}
	private void refreshDisplay() {
		notifyPropertyChanged(9);
	}
	private void postState(final boolean progressVisible, final UUID uuid) {
		mainHandler.post(new UpdateIfCurrentTask(this,uuid, progressVisible));
	}

	private void postProgress(final boolean progressVisible) {
		mainHandler.post(new UpdateInProgressTask(this, progressVisible));

	}

	/**
	 * A new currentRequest is set before the new worker starts, so an older worker still running
	 * fails the currentRequest check in updateResult. The show-progress post for the new UUID is
	 * queued before the worker can queue its hide.
	 */
	private void restartWorker() {
		synchronized (threadLock) {
			if (worker != null && worker.isAlive()) {
				worker.interrupt();
			}
			currentRequest = UUID.randomUUID();
			postState(true, currentRequest);
			worker = new Thread(new FinishRequestTask(this,currentRequest));
			worker.start();
		}
	}
	public String getResult() {
		return result;
	}
	public List<CalculatorEngine.EngineEntry> getHistory() {
		return engine.getHistory();
	}

	public void clearHistory() {
		engine.clearHistory();
	}

	/**
	 * The formatted memory, empty while it holds nothing.
	 */
	public String getMemory() {
		return engine.getMemory();
	}

	public String getExpression() {
		return engine.getExpression();
	}

	private void setProgressVisible(boolean visible) {
		synchronized (this) {
			progressVisible = visible;
			notifyPropertyChanged(8);
		}

	}
	public String getPreview() {
		return engine.getPreview();
	}

	private void reportFailure(final Exception exception) {
		setInProgress(false);
		onMessage(exception.getLocalizedMessage());
	}

	public void clearEntry() {
		// Unlike clearAll, this also restarts the worker, so the result line is recomputed after
		// the entry is cleared.
		engine.clearEntry();
		notifyPropertyChanged(0);
		restartWorker();
	}
	public boolean isProgressVisible() {
		return progressVisible;
	}
	public String getFormattedResult() {
		return engine.hasValue() ? NumberFormats.getInstance().format(engine.getValue()) : "";
	}

	public boolean canBackspace() {
		return engine.hasValue();
	}
	public boolean canOperate() {
		return engine != null && engine.canOperate();
	}

	// Stays in progress while other requests are still pending
	private void setInProgress(boolean inProgress) {
		synchronized (queueLock) {
			// Example: with two operations queued, the first finish task asks for false while one
			// id remains. That request is ignored, and inProgress stays true.
			if (inProgress || pendingRequests.size() <= 0) {
				this.inProgress = inProgress;
				notifyPropertyChanged(24);
			}
		}


	}
	public boolean isInProgress()	{
		return inProgress;
	}
	private void notifyFinished() {
		// Copied to a local first, so a concurrent setListener(null) between the check and the
		// call cannot cause a null dereference.
		final Listener listener = this.listener;
		if (listener != null) {
			listener.onFinished();
		}
	}

	private void onMessage(final String s) {
		final Listener listener = this.listener;
		if (listener != null) {
			listener.onMessage(s);
		}
	}

	public static void invokeRunOperation(final CalculatorViewModel calculatorViewModel, final int buttonId) {
		calculatorViewModel.runOperation(buttonId);
	}

	public static void invokeRefreshDisplay(final CalculatorViewModel calculatorViewModel) {
		calculatorViewModel.refreshDisplay();
	}

	public static void invokeUpdateInProgress(final CalculatorViewModel calculatorViewModel, final boolean inProgress) {
		calculatorViewModel.updateInProgress(inProgress);
	}

	public static void invokeFinishCalculation(final CalculatorViewModel calculatorViewModel) {
		calculatorViewModel.finishCalculation();
	}

	public static void invokeUpdateIfCurrent(final CalculatorViewModel calculatorViewModel, final UUID uuid, final boolean visible) {
		calculatorViewModel.updateIfCurrent(uuid, visible);
	}

	public static void invokeDelayProgress(final CalculatorViewModel calculatorViewModel, final UUID uuid) {
		calculatorViewModel.delayProgress(uuid);
	}

	public static void invokeFinishRequest(final CalculatorViewModel calculatorViewModel, final UUID uuid) {
		calculatorViewModel.finishRequest(uuid);
	}

	public static void invokeReportFailure(final CalculatorViewModel calculatorViewModel, final Exception ex) {
		calculatorViewModel.reportFailure(ex);
	}

	public static void invokeReportError(final CalculatorViewModel calculatorViewModel, final Exception ex) {
		calculatorViewModel.reportError(ex);
	}
}
