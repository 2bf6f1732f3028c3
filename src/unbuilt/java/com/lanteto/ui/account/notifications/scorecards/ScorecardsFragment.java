package com.lanteto.ui.account.notifications.scorecards;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.x;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.analytics.Tracker;
import com.lanteto.binding.ScorecardsBinding;
import com.lanteto.model.Scorecard;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.util.NavigationExtensionsKt;
import com.lanteto.util.ViewExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.p;
import kotlin.u.b.l;
import kotlin.u.c.i;
import kotlin.u.c.j;
import kotlin.u.c.m;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Screen listing scorecards under one master switch. The switch state comes from the loaded list,
 * and a user toggle goes to both the view model and the adapter.
 */
public final class ScorecardsFragment extends BaseBindingFragment<ScorecardsVM, ScorecardsBinding> {
    @NotNull
    private final ScorecardAdapter adapter;
    @NotNull
    private final kotlin.f_2 viewModelLazy;

    /**
     * The view-model holder and the adapter are built once per fragment instance, before any view
     * exists. The view model is looked up through this fragment's own store.
     */
    public ScorecardsFragment() {
        super(BindingInflater.INSTANCE);
        viewModelLazy = x.a(this, m.b(ScorecardsVM.class),
                new ViewModelStoreProvider(new FragmentOwner(this)), null);
        adapter = new ScorecardAdapter(new ScorecardClick());
    }

    /**
     * Runs for each scorecard list delivered. The listener is detached before setChecked so that
     * showing the loaded state does not fire onToggleChanged and send the same value back through
     * setAllEnabled.
     */
    private static final void bindScorecards(ScorecardsFragment this$0, List it) {
        i.e(this$0, "this$0");
        i.d(it, "it");
        this$0.adapter.updateItems(it);
        this$0.getBinding().enabled.setOnCheckedChangeListener(null);
        SwitchCompat switchCompat = this$0.getBinding().enabled;
        List<Scorecard> enabledItem = it;
        Collection collection = (Collection) enabledItem;
        // the switch is on when any scorecard is enabled
        boolean z = false;
        // An empty list leaves the switch off. The loop stops at the first enabled scorecard.
        Iterator it2 = collection.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            } else if (((Scorecard) it2.next()).isEnabled()) {
                z = true;
                break;
            }
        }
        switchCompat.setChecked(z);
        // Skips the toggle animation, so the switch shows the loaded state at once.
        this$0.getBinding().enabled.jumpDrawablesToCurrentState();
        // Reattached only after the state is set, so only user toggles reach onToggleChanged.
        this$0.getBinding().enabled.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        onToggleChanged(this$0, compoundButton, checked);
                    }
                });
        SwitchMaterial switchMaterial = this$0.getBinding().enabled;
        i.d(switchMaterial, "binding.enabled");
        // mask 1: the flag argument is ignored and its default value applies
        ViewExtensionsKt.setVisible$default(switchMaterial, false, 1, null);
    }

    /**
     * Applies one value to every scorecard. The view model handles storing it and the adapter
     * updates the visible rows.
     */
    private static final void onToggleChanged(ScorecardsFragment this$0, CompoundButton compoundButton, boolean z) {
        i.e(this$0, "this$0");
        this$0.getViewModel().setAllEnabled(z);
        this$0.adapter.setAllEnabled(z);
    }

    @Override
    public void initViews() {
        getViewModel().getScorecards().i(getViewLifecycleOwner(), list -> bindScorecards(this, list));

    }

    @Override
    @NotNull
    protected ScorecardsVM getViewModel() {
        return (ScorecardsVM) viewModelLazy.getValue();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        i.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        MaterialToolbar materialToolbar = getBinding().toolbar;
        i.d(materialToolbar, "binding.toolbar");
        NavigationExtensionsKt.setupFragmentNavigation(this, materialToolbar);
        Tracker instance = Tracker.getInstance();
        instance.trackScreen("Scorecards");
        // The adapter starts from the switch's current state, before any loaded list has been
        // bound.
        adapter.setAllEnabled(getBinding().enabled.isChecked());
        getBinding().recyclerView.setAdapter(adapter);
        RecyclerView recyclerView = getBinding().recyclerView;
        i.d(recyclerView, "binding.recyclerView");
        ViewExtensionsKt.addDividerDecoration(recyclerView);
    }

    /**
     * Row click callback. It passes the scorecard unchanged to updateScorecard, which sends
     * scorecard.isEnabled(), so the scorecard must already hold its new state.
     */
    final class ScorecardClick extends j implements l {
        @Override
        public Object i(Object o) {
            onItemClick((Scorecard) o);
            return p.a;
        }

        public final void onItemClick(@NotNull Scorecard scorecard) {
            i.e(scorecard, "scorecard");
            ScorecardsFragment.this.getViewModel().updateScorecard(scorecard);
        }

        ScorecardClick() {
            super(1);
        }
    }

}
