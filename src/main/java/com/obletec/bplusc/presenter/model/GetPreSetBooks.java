/*
 * Serializable value object for one book entry, with eight public String fields that stay null
 * until assigned. equals and hashCode both read every field, and null matches only null, so two
 * instances with the same eight values are equal and hash alike. The fields are public and
 * mutable, so changing one after the object is placed in a hash-based collection changes its hash
 * code, and the collection can then no longer find it.
 */
package com.obletec.bplusc.presenter.model;

import java.io.Serializable;

public class GetPreSetBooks implements Serializable
{
   /**
    * 书籍id
    */
   public String bookId = null;
   
   /**
    * 封面URL
    */
   public String coverUrl = null;
   
   /**
    * 分类ID
    */
   public String category = null;
   
   /**
    * 书名
    */
   public String bookName = null;
   
   /**
    * 作者
    */
   public String author = null;
   
   /**
    * 出版社
    */
   public String publisher = null;
   
   /**
    * 出版日期
    */
   public String publishDate = null;
   
   /**
    * 推荐语
    */
   public String description = null;

   @Override
   public int hashCode()
   {
      // Each field is folded in as result = 31 * result + fieldHash, in declaration order, with
      // null counting as 0. The int arithmetic wraps on overflow: with all eight fields null the
      // result is 31^8 wrapped to 32 bits, which is -1807454463.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((bookId == null) ? 0 : bookId.hashCode());
      result = prime * result
            + ((coverUrl == null) ? 0 : coverUrl.hashCode());
      result = prime * result + ((category == null) ? 0 : category.hashCode());
      result = prime * result + ((bookName == null) ? 0 : bookName.hashCode());
      result = prime * result + ((author == null) ? 0 : author.hashCode());
      result = prime * result
            + ((publisher == null) ? 0 : publisher.hashCode());
      result = prime * result
            + ((publishDate == null) ? 0 : publishDate.hashCode());
      result = prime * result
            + ((description == null) ? 0 : description.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
      {
         return true;
      }
      if(obj == null)
      {
         return false;
      }
      // The classes must match exactly, so an instance of a subclass never equals a
      // GetPreSetBooks, and equals stays symmetric.
      if(getClass() != obj.getClass())
      {
         return false;
      }
      GetPreSetBooks other = (GetPreSetBooks)obj;
      // The same check repeats for each field: a null field matches only a null field, otherwise
      // String.equals decides, and the first mismatch returns false.
      if(bookId == null)
      {
         if(other.bookId != null)
         {
            return false;
         }
      }
      else if(!bookId.equals(other.bookId))
      {
         return false;
      }
      if(coverUrl == null)
      {
         if(other.coverUrl != null)
         {
            return false;
         }
      }
      else if(!coverUrl.equals(other.coverUrl))
      {
         return false;
      }
      if(category == null)
      {
         if(other.category != null)
         {
            return false;
         }
      }
      else if(!category.equals(other.category))
      {
         return false;
      }
      if(bookName == null)
      {
         if(other.bookName != null)
         {
            return false;
         }
      }
      else if(!bookName.equals(other.bookName))
      {
         return false;
      }
      if(author == null)
      {
         if(other.author != null)
         {
            return false;
         }
      }
      else if(!author.equals(other.author))
      {
         return false;
      }
      if(publisher == null)
      {
         if(other.publisher != null)
         {
            return false;
         }
      }
      else if(!publisher.equals(other.publisher))
      {
         return false;
      }
      if(publishDate == null)
      {
         if(other.publishDate != null)
         {
            return false;
         }
      }
      else if(!publishDate.equals(other.publishDate))
      {
         return false;
      }
      if(description == null)
      {
         if(other.description != null)
         {
            return false;
         }
      }
      else if(!description.equals(other.description))
      {
         return false;
      }
      return true;
   }
}
