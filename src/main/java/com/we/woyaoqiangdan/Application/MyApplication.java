/*
 * Android Application subclass that sets up app-wide services once per process and holds state
 * shared across screens. onCreate stores itself in the static instance, builds the Dagger
 * OrderComponent around a UserModule given this object, and injects the wrapper field. It then
 * configures image loading and the shared HTTP caller, starts JPush, and creates WeChat and QQ
 * handles that it passes into the injected UserWrapper. The component and the wrapper are usable
 * only after that sequence has run.
 */
package com.we.woyaoqiangdan.Application;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.we.woyaoqiangdan.Entity.Configuration;
import com.we.woyaoqiangdan.Entity.UserInfo;
import com.we.woyaoqiangdan.dagger.DaggerOrderComponent;
import com.we.woyaoqiangdan.dagger.OrderComponent;
import com.we.woyaoqiangdan.dagger.UserWrapper;
import com.we.woyaoqiangdan.dagger.module.UserModule;
import com.we.woyaoqiangdan.utils.GetAppVersion;

import java.io.File;

import javax.inject.Inject;

public class MyApplication  extends Application {
    /**
     * Kept only in memory; nothing in this class loads or saves it, so it is null until
     * setUserInfo is called and is lost when the process ends.
     */
    private UserInfo userInfo;
    private Configuration configuration;
    private IWXAPI iwxapi;
    private Tencent mTencent;
    /**
     * Static so component() can return the graph without an application reference; it is null
     * until onCreate builds it.
     */
    private static OrderComponent mComponent;
    static MyApplication myApplication;
    /**
     * Assigned during mComponent.inject(this) by MyApplication_MembersInjector, which sets it
     * directly from the same package, so it cannot be private.
     */
    @Inject
    UserWrapper wrapper;
    /**
     * Returns the instance the system created, stored in myApplication by onCreate.
     */
    public static MyApplication getInstance(){
        if (myApplication==null){
            myApplication=new MyApplication();
        }
        return myApplication;
    }
    /**
     * 自定义接收广播，用于通知
     */
    public static final String UPDATE_COIN = "com.goby.broadcaster.update.coin";
    /**
     * Order matters: the component must be built and must inject before the wrapper setters at the
     * end, or wrapper would still be null there. initImageLoader sets up a 3-thread LIFO loader
     * with a 5 MB LRU memory cache and a disk cache under promotion/downloads on external storage.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this system-created object for the rest of startup
        // and afterwards.
        myApplication = this;
        //初始化配置dagger
        mComponent = DaggerOrderComponent.builder()
                .userModule(new UserModule(this))
                .build();
        mComponent.inject(this);
        //imageloader配置
        initImageLoader();
        //下载文件配置
        initFileDownHttp();
        JPushInterface.setDebugMode(true);//设置调试模式
        JPushInterface.init(this);//初始化
        //使用微信
        iwxapi= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        // Registration uses the same app id that was passed to createWXAPI above.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        wrapper.setIwxapi(iwxapi);
        /**使用QQ登陆
         */
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//初始化
        // Both SDK handles go into the injected wrapper as well as this class's fields, so code
        // that holds the wrapper can reach them.
        wrapper.setTencent(mTencent);//把mTencent放到UserWrapper里面
    }
    /**
     * 配置UniversalImageLoader
     */
    private void initImageLoader() {

        //获取屏幕宽高
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        //缓存路径
        File cacheDir = new File(Environment.getExternalStorageDirectory()+"/promotion/downloads");//图片的默认下载路径
        // 创建ImageLoader配置对象,展示的是ImageLoaderConfiguration类
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)//内存缓存图片的最大宽高
                .diskCacheExtraOptions(displayMetrics.widthPixels, displayMetrics.heightPixels, null) // 磁盘缓存图片的最大宽高
                .threadPoolSize(3)//线程池个数
                .threadPriority(Thread.NORM_PRIORITY)//线程的优先级
                .tasksProcessingOrder(QueueProcessingType.LIFO)//任务处理顺序
                .denyCacheImageMultipleSizesInMemory()//拒绝缓存多个尺寸的图像
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))//采用的缓存策略
                .memoryCacheSize(5 * 1024 * 1024) //缓存大小
                .memoryCacheSizePercentage(20) // 采用的比值
                .diskCache(new UnlimitedDiskCache(cacheDir))//你可以自己定义缓存路径
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb 磁盘缓存大小
                .diskCacheFileCount(200) // 缓存的文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 用URI的HASHCODE作为保存的文件名
                .build();//开始构建
        // Initialize ImageLoader with configuration. 使用配置初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }
    /**
     * //初始化下载文件的http
     */
    private void initFileDownHttp(){
        // Builds the shared request settings: agent and debug flags on, tag GetOrder, and two
        // common fields.
        HttpConfig config = new HttpConfig();
        config.setAgent(true);
        config.setDebug(true);
        config.setTagName("GetOrder");
        config.addCommonField("apk","android");//公共请求参数 请求body参数名,参数值
        // Whatever GetAppVersion returns is turned into its string form by concatenating it with
        // an empty string.
        config.addCommonField("version_code", GetAppVersion.getVersion(getApplicationContext())+"");
        // Installs the config on the HTTPCaller singleton, so it applies to calls made through
        // getInstance() after this point.
        HTTPCaller.getInstance().setHttpConfig(config);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Static access to the Dagger graph; it returns null if called before onCreate has run.
     */
    public static OrderComponent component(){
        return mComponent;
    }
}
