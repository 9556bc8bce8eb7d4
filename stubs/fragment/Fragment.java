// Stand-in for the invented name fragment.Fragment: androidx.fragment.app.Fragment.
package fragment;

public class Fragment extends androidx.fragment.app.Fragment {
    public Fragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
