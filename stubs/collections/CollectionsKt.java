// Stand-in for the invented name collections.CollectionsKt: hands on to
// kotlin.collections.CollectionsKt.collectionSizeOrDefault.
package collections;

public final class CollectionsKt {
    private CollectionsKt() {}

    public static int sizeOf(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
