package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands every lookup on to the app's own
 * jp.co.es.laxus.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.co.es.laxus.DataBinderMapperImpl());
  }
}
