/*
 * Lazily builds and caches a list of PicRuleDir rules from stored CleanRecord entries, with one
 * shared loader per process held by a nested holder class.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.support.v4.cleaner.CleanRecord;
import android.support.v4.cleaner.PicRuleDir;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.RulePathResolver;
import android.text.TextUtils;

import com.example.cleanappcoldmerge.ui.database.CleanRecordRepository;

import java.util.ArrayList;
import java.util.List;

public class GarbagePicLoader {

    /**
     * The holder class is initialised on the first call, so the instance is created then and only
     * once, by JVM class initialisation.
     */
    public static GarbagePicLoader getInstance() {
        return SingletonHolder.instance;
    }

    // 定义一个静态私有的类
    private static class SingletonHolder {
        // 该实例初始化在这里
        public final static GarbagePicLoader instance = new GarbagePicLoader();
    }

    private GarbagePicLoader() {}

    /**
     * The cached result; when it is null or empty, the next loadGarbageItems call rebuilds it from
     * the repository.
     */
    private List<PicRuleDir> items = null;
    public List<PicRuleDir> loadGarbageItems() {

        if(items == null || items.size() == 0)
        {
            items = new ArrayList<PicRuleDir>();
            try {
                //将数据库中的规则数据加载到items列表中
                List<CleanRecord> recs = CleanRecordRepository.getInstance().getRecords();
                if(recs != null) {
                    for (CleanRecord rec : recs) {
                        // Records whose Ԫ() equals the fixed category string are left out. Each
                        // other record becomes one rule that copies six of its values, with the
                        // resolved path passed to ԩ.
                        if (!"垃圾图片".equals(rec.Ԫ())) {
                            // 解析规则中的路径
                            String resolvedPath = RulePathResolver.Ϳ(AppContext.getContext(), rec.Ԩ());
                            // Records whose path resolves to null or an empty string are dropped.
                            if(!TextUtils.isEmpty(resolvedPath)) {
                                PicRuleDir item = new PicRuleDir();
                                item.Ԩ(rec.Ϳ());
                                item.ԩ(resolvedPath);
                                item.Ԫ(rec.ԩ());
                                item.ԫ(rec.Ԫ());
                                item.Ԭ(rec.ԫ());
                                item.ԭ(rec.Ԩ());
                                items.add(item);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // On any failure the partial list is emptied, so this call returns an empty list
                // and the next call tries again.
                items.clear();
            }
        }

        return items;
    }
}
