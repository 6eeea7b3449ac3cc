package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name; it holds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * DataBindingUtil creates this by name with no arguments, so the constructor must stay
   * argument-free.
   */
  DataBinderMapperImpl() {
    // Layouts resolve to bindings only through mappers added here.
    addMapper(new com.cyrivio.snappdance.DataBinderMapperImpl());
  }
}
