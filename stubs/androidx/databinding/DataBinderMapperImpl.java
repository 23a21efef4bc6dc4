/* Stand-in for the data-binding mapper that the build generates for the app: it merges the app module's
 * mapper, which brings the mappers of the modules it depends on. */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ru.almeto.modern.calculator.lib.DataBinderMapperImpl());
    }
}
