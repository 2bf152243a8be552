package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the data binding compiler would write: it hands on to the
 * app's mapper, which adds the adapters library's mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.beltanor.cooper.DataBinderMapperImpl());
    }
}
