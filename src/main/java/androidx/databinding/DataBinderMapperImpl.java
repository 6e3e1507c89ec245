package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the root mapper that DataBindingUtil
 * loads by this exact name, merging the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vallenor.library.DataBinderMapperImpl());
  }
}
