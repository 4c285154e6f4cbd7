/*
 * Connects seven clickable views in the fragment's layout to handler methods on the fragment, and
 * later detaches them. The constructor finds each view by id inside the source view, keeps it in a
 * field and installs a click listener that forwards to one method of the target. unbind clears the
 * target, removes every listener and drops each view reference. The constructor must run before
 * unbind, and unbind can run only once, because a second call finds the target already null and
 * throws.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavovex.www.module_quavovex_account.R;

public class BixHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here marks the bindings as cleared and is what the guard
   * in unbind checks.
   */
  private BixHomeFragment target;

  private View view2131427847;

  private View view2131427849;

  private View view2131427850;

  private View view2131427851;

  private View view2131427427;

  private View view2131427429;

  private View view2131427430;

  @UiThread
  public BixHomeFragment_ViewBinding(final BixHomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not found under source, and the quoted text names the handler in that
    // error; each later lookup follows the same pattern.
    view = Utils.findRequiredView(source, R.id.show_more, "method 'showMore'");
    view2131427847 = view;
    // The debouncing listener suppresses rapid repeated clicks before doClick runs, so one tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_novice_hint, "method 'setSkipNoviceGuide'");
    view2131427849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSkipNoviceGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_novice_center, "method 'clickNoviceCenter'");
    view2131427850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoviceCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_novice_more, "method 'clickNoviceMore'");
    view2131427851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoviceMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.beginner_guide_1, "method 'beginnerGuide1'");
    view2131427427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginnerGuide1();
      }
    });
    view = Utils.findRequiredView(source, R.id.beginner_guide_2, "method 'beginnerGuide2'");
    view2131427429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginnerGuide2();
      }
    });
    view = Utils.findRequiredView(source, R.id.beginner_guide_3, "method 'beginnerGuide3'");
    view2131427430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginnerGuide3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails loudly instead of calling setOnClickListener on the fields already set
    // to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures the constructor's target parameter, so nulling the field
    // alone would leave the fragment reachable from the views; removing the listeners breaks that
    // link.
    view2131427847.setOnClickListener(null);
    view2131427847 = null;
    view2131427849.setOnClickListener(null);
    view2131427849 = null;
    view2131427850.setOnClickListener(null);
    view2131427850 = null;
    view2131427851.setOnClickListener(null);
    view2131427851 = null;
    view2131427427.setOnClickListener(null);
    view2131427427 = null;
    view2131427429.setOnClickListener(null);
    view2131427429 = null;
    view2131427430.setOnClickListener(null);
    view2131427430 = null;
  }
}
