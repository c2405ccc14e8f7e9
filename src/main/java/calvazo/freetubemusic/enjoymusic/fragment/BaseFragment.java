/*
 * Defers loading until a fragment is both visible and has its view created. setUserVisibleHint and
 * onActivityCreated each record one of the two flags and then call prepareFetchData, because
 * either of them may arrive first. fetchData runs at most once on its own, and runs again only
 * when forced.
 */
package calvazo.freetubemusic.enjoymusic.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements FragmentBackInterface{

    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    public boolean prepareFetchData(){
        return prepareFetchData(false);
    }

    /**
     * Returns true when fetchData ran. isDataInitiated is set only after fetchData returns, so a
     * fetchData that throws leaves it false and a later call tries again.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public abstract void fetchData();

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
