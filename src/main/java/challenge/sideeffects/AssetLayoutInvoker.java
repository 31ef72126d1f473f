/*
 * State reducer that returns a copy of the incoming ChallengesState with its pager replaced by an
 * updated one.
 */
package challenge.sideeffects;

import challenges.ChallengesState;

import app.repository.api.RepositoryList;

import kotlin.jvm.functions.Function1;

public final class AssetLayoutInvoker implements Function1 {
    public final ChallengesPagingSideEffect layout;
    public final RepositoryList layout2;
    public final boolean flag;

    public AssetLayoutInvoker(ChallengesPagingSideEffect challengesPaginSideEffect, RepositoryList layoutTypeConfig, boolean flag) {
        this.layout = challengesPaginSideEffect;
        this.layout2 = layoutTypeConfig;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object state) {
        // The pager is taken from the side effect's current observed state rather than from the
        // incoming state, then updated with the stored list and flag.
        return ChallengesState.copy((ChallengesState) state, null, this.layout.stateObservable.value().pager.update(this.layout2, this.flag), 5);
    }
}
