/*
 * Drives the colour loop as a chain of one-shot Runnables posted on cycleHandler. Each outer task
 * hands a nested task to runOnUiThread, and the nested task paints colorView with one colour
 * resource. It then calls the method that posts the next outer task. No counter or index is kept:
 * the position in the cycle is simply which task is queued, and colorView and cycleHandler are the
 * only shared state.
 */
package silver.spoon.colorflashlight;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Full-screen screen that steps its background through color1 to color10, one colour every 200 ms.
 * After color10 it restarts at color1, so it cycles until the screen is destroyed. Each step
 * schedules the next one, so only one step is pending at a time.
 */
public class ColorScreenActivity extends AppCompatActivity {
	/**
	 * Every step paints this view. It must be found before startCycle, since the first step reads
	 * it 200 ms later.
	 */
	LinearLayout colorView;
	/** Runs every step of the cycle, so that onDestroy can drop the one pending. */
	private final Handler cycleHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		colorView = (LinearLayout) findViewById(R.id.color);
		startCycle();}

	private void startCycle() {
		// cycleHandler is bound to the main thread's looper. The task's run() is therefore already
		// on the UI thread, and runOnUiThread runs its argument at once.
		cycleHandler.postDelayed(new Color1Task(), 200);
	}
	/**
	 * Each schedule method posts a new task instance 200 ms ahead and returns at once. Its caller
	 * is the previous colour's nested task, which is how one step leads to the next.
	 */
	private void scheduleColor2() {
		cycleHandler.postDelayed(new Color2Task(), 200);
	}
	private void scheduleColor3() {
		cycleHandler.postDelayed(new Color3Task(), 200);
	}
	private void scheduleColor4() {
		cycleHandler.postDelayed(new Color4Task(), 200);
	}
	private void scheduleColor5() {
		cycleHandler.postDelayed(new Color5Task(), 200);
	}
	private void scheduleColor6() {
		cycleHandler.postDelayed(new Color6Task(), 200);
	}
	private void scheduleColor7() {
		cycleHandler.postDelayed(new Color7Task(), 200);
	}
	private void scheduleColor8() {
		cycleHandler.postDelayed(new Color8Task(), 200);
	}
	private void scheduleColor9() {
		// Step nine is written inline, but it has the same shape as the named tasks and hands on
		// to scheduleColor10.
		cycleHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Color9UiTask());
			}
			class Color9UiTask implements Runnable {
				@Override
				public void run() {
					colorView.setBackgroundColor(getResources().getColor(R.color.color9));
					scheduleColor10();
				}
			}
		}, 200);
	}
	private void scheduleColor10() {
		cycleHandler.postDelayed(new Color10Task(),200);
	}

	/**
	 * The outer task runs when its delay expires and passes the painting to a nested task. The
	 * nested task sets the colour and only then schedules the following step, so the loop advances
	 * only after the colour is applied.
	 */
	class Color1Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color1UiTask());
		}
		class Color1UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color1));
				scheduleColor2();
			}
		}


	}
	class Color2Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color2UiTask());
		}
		class Color2UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color2));
				scheduleColor3();
			}
		}
	}
	class Color3Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color3UiTask());
		}
		class Color3UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color3));
				scheduleColor4();
			}
		}
	}
	class Color4Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color4UiTask());
		}
		class Color4UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color4));
				scheduleColor5();
			}
		}
	}
	class Color5Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color5UiTask());
		}
		class Color5UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color5));
				scheduleColor6();
			}
		}
	}
	class Color6Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color6UiTask());
		}
		class Color6UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color6));
				scheduleColor7();
			}
		}
	}
	class Color7Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color7UiTask());
		}
		class Color7UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color7));
				scheduleColor8();
			}
		}
	}
	class Color8Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color8UiTask());
		}
		class Color8UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color8));
				scheduleColor9();
			}
		}
	}
	class Color10Task implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Color10UiTask());
		}
		class Color10UiTask implements Runnable {
			@Override
			public void run() {
				colorView.setBackgroundColor(getResources().getColor(R.color.color10));
				// Returning to startCycle closes the loop: ten steps at 200 ms each make one full
				// pass about every two seconds.
				startCycle();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every callback still queued on cycleHandler. Each step queues exactly one
		// successor, so dropping that single pending task ends the chain; without this the chain
		// would keep re-posting itself after the screen is gone.
		cycleHandler.removeCallbacksAndMessages(null);
	}
}
