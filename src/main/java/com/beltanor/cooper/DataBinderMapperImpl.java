/*
 * Turns a layout resource id and the tag on its root view into the binding object for one of five
 * fragment layouts. The resource id is first mapped to a private constant from 1 to 5, the root
 * view's tag is checked against the one string that layout expects, and only then is the binding
 * built. getLayoutId does the reverse lookup from tag to resource id, and convertBrIdToString
 * names the ids declared in BR. The static tables and the switch cases must list the same layouts
 * and tag strings.
 */
package com.beltanor.cooper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.databinding.FragmentLearningBindingImpl;
import com.beltanor.cooper.databinding.FragmentLessonDetailBindingImpl;
import com.beltanor.cooper.databinding.FragmentMentoringAgreementBindingImpl;
import com.beltanor.cooper.databinding.FragmentResourceDetailBindingImpl;
import com.beltanor.cooper.databinding.FragmentResourceListDisplayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTLEARNING = 1;

  private static final int LAYOUT_FRAGMENTLESSONDETAIL = 2;

  private static final int LAYOUT_FRAGMENTMENTORINGAGREEMENT = 3;

  private static final int LAYOUT_FRAGMENTRESOURCEDETAIL = 4;

  private static final int LAYOUT_FRAGMENTRESOURCELISTDISPLAY = 5;

  /**
   * Capacity 5 matches the five entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_learning, LAYOUT_FRAGMENTLEARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lesson_detail, LAYOUT_FRAGMENTLESSONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mentoring_agreement, LAYOUT_FRAGMENTMENTORINGAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_detail, LAYOUT_FRAGMENTRESOURCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_list_display, LAYOUT_FRAGMENTRESOURCELISTDISPLAY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, so the method skips the switch and returns null,
    // meaning this mapper has no binding for it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each handled layout needs a tag on its root view; a missing tag throws at once, before any
      // case is chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLEARNING: {
          // The tag must equal this exact string. A view carrying any other tag, such as another
          // layout's, throws an IllegalArgumentException that shows the tag received.
          if ("layout/fragment_learning_0".equals(tag)) {
            return new FragmentLearningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_learning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONDETAIL: {
          if ("layout/fragment_lesson_detail_0".equals(tag)) {
            return new FragmentLessonDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lesson_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENTORINGAGREEMENT: {
          if ("layout/fragment_mentoring_agreement_0".equals(tag)) {
            return new FragmentMentoringAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mentoring_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCEDETAIL: {
          if ("layout/fragment_resource_detail_0".equals(tag)) {
            return new FragmentResourceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCELISTDISPLAY: {
          if ("layout/fragment_resource_list_display_0".equals(tag)) {
            return new FragmentResourceListDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_list_display is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the layout table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for layouts found in the table.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this overload that does not throw returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_lesson_detail_0" maps to R.layout.fragment_lesson_detail, and
    // any other string maps to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id, so 1 gives "viewModel" and 2 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper from the data-binding library as this module's one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder class, and so its table, is initialized only the first time convertBrIdToString
   * reads it. The two ids match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Keys must be the same tag strings that getDataBinder accepts, so that a tag and its resource
   * id give consistent results in both directions.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_learning_0", com.beltanor.cooper.R.layout.fragment_learning);
      sKeys.put("layout/fragment_lesson_detail_0", com.beltanor.cooper.R.layout.fragment_lesson_detail);
      sKeys.put("layout/fragment_mentoring_agreement_0", com.beltanor.cooper.R.layout.fragment_mentoring_agreement);
      sKeys.put("layout/fragment_resource_detail_0", com.beltanor.cooper.R.layout.fragment_resource_detail);
      sKeys.put("layout/fragment_resource_list_display_0", com.beltanor.cooper.R.layout.fragment_resource_list_display);
    }
  }
}
