package android.databinding;

/**
 * The mapper DataBindingUtil instantiates by this name. The app's layouts are all mapped by
 * LayoutBindingMapper, so this one hands every lookup on to it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new LayoutBindingMapper());
    }
}
