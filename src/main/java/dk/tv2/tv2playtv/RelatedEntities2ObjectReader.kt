package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.l

object RelatedEntities2ObjectReader : Function1<l.b_2, Play_android_tv_relatedQuery.Node2> {
  /**
   * Hands construction to RelatedEntities2NodeReader, so Node2 is built in one place.
   */
  override fun invoke(reader: l.b_2): Play_android_tv_relatedQuery.Node2 = reader.c(RelatedEntities2NodeReader)
}
