/*
 * Robolectric test that finds each workout set through its MainActivity1 in the manifest, then
 * walks every set's steps from last to first. Step k pairs the exercise screen
 * set.workouts.MainActivityk with the rest screen set.pause.Pause_k. For each screen it checks the
 * intents started by the count's end and by the right and left buttons. It also checks that a rest
 * shows its exercise's title and that each exercise speaks the following exercise's title. check
 * and expect add to the shared faults list instead of failing at once, so one run reports every
 * broken step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every step of every workout set in the app: the count's end and right lead to the next step,
 * left to the one before, each rest shows the exercise that follows it, each exercise announces
 * the next one, and the last step ends the workout.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutSetsTest {

    /**
     * Collects each mismatch found during the run; the test fails at the end with all of them
     * joined by newlines.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyStepLeadsToTheNextAndTheLastEnds() throws Exception {
        List<String> sets = new ArrayList<>();
        // Reads the activities declared in the app's manifest as Robolectric loaded it.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (info.name.endsWith(".workouts.MainActivity1")) {
                // For example, a.b.workouts.MainActivity1 gives the set prefix a.b.
                sets.add(info.name.substring(0, info.name.length() - ".workouts.MainActivity1".length()));
            }
        }
        // Stops the test from passing when no set is found at all.
        assertTrue(sets.size() > 0);
        for (String set : sets) {
            List<Integer> steps = new ArrayList<>();
            // Steps are counted from 1 up to the first missing class, so any gap ends the set
            // there.
            for (int k = 1; exists(set + ".workouts.MainActivity" + k); k++) {
                steps.add(k);
            }
            // The classes without equipment and the stretching class end on MainActivity15 whatever their length.
            if (!steps.contains(15) && exists(set + ".workouts.MainActivity15")) {
                // If a set has steps 1 to 8, adding 15 gives 1..8,15. Step 8's next becomes
                // Pause_15, and Pause_15's left leads back to MainActivity8.
                steps.add(15);
            }
            // Holds the title of the step after the current one. The loop runs backwards so this
            // title is known before the step that must announce it; it is null for the last step.
            String nextTitle = null;
            for (int i = steps.size() - 1; i >= 0; i--) {
                int step = steps.get(i);
                String exercise = set + ".workouts.MainActivity" + step;
                String rest = set + ".pause.Pause_" + step;
                // An exercise leads to the next step's rest, not to the next exercise; the last
                // step has no next.
                String next = i < steps.size() - 1 ? set + ".pause.Pause_" + steps.get(i + 1) : null;
                // Left on an exercise goes back to its own rest. Step 1 gets no left check, and no
                // rest screen is checked for it.
                String before = i > 0 ? rest : null;
                String title = check(exercise, next, before, nextTitle);
                if (i > 0) {
                    // A rest must lead on to its exercise and back to the previous exercise. It is
                    // given no nextTitle, so no announcement is checked for it.
                    String restTitle = check(rest, exercise, set + ".workouts.MainActivity" + steps.get(i - 1), null);
                    if (!title.equals(restTitle)) {
                        faults.add(rest + " shows " + restTitle + ", its exercise is " + title);
                    }
                }
                nextTitle = title;
            }
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    private static boolean exists(String name) {
        try {
            // Only a missing class counts as a missing step; any other loading error propagates
            // and fails the test.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Runs one step to the end of its count, then taps left and right; returns its title. */
    private String check(String name, String next, String before, String nextTitle) throws Exception {
        // setup takes the screen through create, start and resume, so its count runs as it would
        // in use.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup();
        Activity activity = controller.get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls the init listener of the TextToSpeech the screen created with SUCCESS, as a ready
        // engine would. This relies on every step screen creating one.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String title = ((TextView) activity.findViewById(R.id.titulo)).getText().toString();

        // Advances the main looper's clock by 200 seconds, running every delayed post due before
        // then; a longer count would not reach its end.
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        expect(name + " at its end", activity, next);
        if (next == null) {
            // On the last step, the timer view must show the end string and right must be hidden;
            // right is not tapped.
            String end = activity.getString(R.string.end);
            if (!end.equals(((TextView) activity.findViewById(R.id.timer)).getText().toString())) {
                faults.add(name + " does not end the workout");
            }
            if (activity.findViewById(R.id.right).getVisibility() == View.VISIBLE) {
                faults.add(name + " shows right on the last step");
            }
        } else {
            // The end-of-count intent has already been read, so the next recorded intent is the
            // one right starts.
            activity.findViewById(R.id.right).performClick();
            expect(name + " right", activity, next);
        }
        if (nextTitle != null && name.contains(".workouts.")) {
            String said = shadowOf(tts).getSpokenTextList().toString();
            // The spoken list is searched as one string for the pausa text immediately followed by
            // the next title.
            if (!said.contains(activity.getString(R.string.pausa) + nextTitle)) {
                faults.add(name + " announces " + said + ", the next exercise is " + nextTitle);
            }
        }
        if (before != null) {
            activity.findViewById(R.id.left).performClick();
            expect(name + " left", activity, before);
        }
        // Ends the screen's life so each step is checked in a fresh activity.
        controller.pause().stop().destroy();
        return title;
    }

    private void expect(String what, Activity activity, String target) {
        // Takes the oldest unread started intent; if nothing was started, this is null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String opened = intent == null ? null : intent.getComponent().getClassName();
        // A null target means nothing may open; otherwise the class names must match exactly.
        if (target == null ? opened != null : !target.equals(opened)) {
            faults.add(what + " opens " + opened + " instead of " + target);
        }
    }
}
