package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.m

object RelatedEntitiesMarshaller : Function2<List<Play_android_tv_relatedQuery.Node?>?, m.b_2, Unit> {
  override fun invoke(value: List<Play_android_tv_relatedQuery.Node?>?, listItemWriter: m.b_2) {
    // A null list writes nothing; a null element is passed on as null.
    value?.forEach { listItemWriter.b(it?.marshaller()) }
  }
}
