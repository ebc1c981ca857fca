package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.l

object RelatedEntities1ObjectReader : Function1<l.b_2, Play_android_tv_relatedQuery.Node1> {
  /**
   * Hands construction to RelatedEntities1NodeReader, so Node1 is built in one place.
   */
  override fun invoke(reader: l.b_2): Play_android_tv_relatedQuery.Node1 = reader.c(RelatedEntities1NodeReader)
}
