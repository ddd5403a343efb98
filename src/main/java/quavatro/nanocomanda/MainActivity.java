/*
 * Hosts every screen of the app as a fragment in the content_frame container and drives navigation
 * from a side drawer and from the back key. onCreate builds the drawer labels from static settings
 * in modFuncoes: TipoNano, Nivel, NomeEmpresa, the Bloqueio flags and a few "True"/"False"
 * strings. It also shows the first screen through SelectItem. A drawer tap is matched by its
 * label. The handler resets shared static fields that the target screen reads, records the
 * target's name in modFuncoes.strTelaAtual, and swaps the fragment through TrocaFragment.
 * onBackPressed does not use the fragment back stack; it reads strTelaAtual to choose the previous
 * screen, so any code that shows a screen must set strTelaAtual first. Leaving the app goes
 * through msgSair and the bolFechar flag.
 */
package quavatro.nanocomanda;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quavatro.nanocomanda.comandapdv.fgmCliComanda;
import quavatro.nanocomanda.comandapdv.fgmComanda;
import quavatro.nanocomanda.comandapdv.fgmComanda2;
import quavatro.nanocomanda.comandapdv.fgmComandaProd;
import quavatro.nanocomanda.comandapdv.fgmComandaSetor;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.comandapdv.fgmOpcionais;
import quavatro.nanocomanda.fragment.fgmAltProduto;
import quavatro.nanocomanda.fragment.fgmCadCarro;
import quavatro.nanocomanda.fragment.fgmCadCategoria;
import quavatro.nanocomanda.fragment.fgmCadCheckList;
import quavatro.nanocomanda.fragment.fgmCadCheckListLista;
import quavatro.nanocomanda.fragment.fgmCadCliente;
import quavatro.nanocomanda.fragment.fgmCadPedido;
import quavatro.nanocomanda.fragment.fgmCadResposta;
import quavatro.nanocomanda.fragment.fgmCaixaTotal;
import quavatro.nanocomanda.fragment.fgmConElevador;
import quavatro.nanocomanda.fragment.fgmConPedido;
import quavatro.nanocomanda.fragment.fgmDesempenho;
import quavatro.nanocomanda.fragment.fgmFuncionario;
import quavatro.nanocomanda.fragment.fgmInventario;
import quavatro.nanocomanda.fragment.fgmMDI;
import quavatro.nanocomanda.fragment.fgmPoliticaPrivacidade;
import quavatro.nanocomanda.fragment.fgmProduto;
import quavatro.nanocomanda.fragment.fgmSincProduto;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
  /**
   * DrawerLayout from activity_main that holds both content_frame and the drawer list. closeDrawer
   * is always given mDrawerList, so that list must be the drawer child of this layout.
   */
  private DrawerLayout   mDrawerLayout;
  /**
   * The drawer ListView (left_drawer). Its adapter is set once in onCreate, and its checked row is
   * moved to the position of each screen opened through SelectItem or TrocaFragment.
   */
  private ListView       mDrawerList;
  /**
   * Links the action bar home button to the drawer. It is created in onCreate and registered as
   * the drawer listener. onPostCreate, onConfigurationChanged and onOptionsItemSelected forward to
   * it, so it must exist before any of those run.
   */
  private ActionBarDrawerToggle mDrawerToggle;

  /**
   * Both titles start as the activity title in onCreate. After that, mTitle is overwritten by the
   * setTitle override with the label of each drawer item that gets opened.
   */
  private CharSequence mDrawerTitle;
  private CharSequence mTitle;

  /**
   * Binds dataList to rows inflated from custom_drawer_item. The click listener looks up
   * drawer_itemName inside each row, so that row layout must contain a TextView with that id.
   */
  CustomDrawerAdapter adapter;

  /**
   * Drawer entries in display order. Labels decide which handler a tap runs, and indexes give the
   * title shown through setTitle. An item hidden by a flag moves every later entry up by one
   * index.
   */
  List<DrawerItem> dataList;

   /**
    * Set to true only by the confirm button of msgSair. onBackPressed reads it to skip the exit
    * question on the home screens and to pass the press on to Activity.onBackPressed, then clears
    * it again. It starts as false, so the first back press on a home screen always asks.
    */
   Boolean bolFechar = false;

   /**
    * Shows the exit question and returns at once; nothing is closed here. Callers are the "Sair"
    * drawer item, the exit positions in SelectItem, and the back key on fgmMesas or fgmMDI. The
    * activity only ends later, when the user taps the confirm button and its callback runs.
    */
   private void msgSair() //Mensagem para confirmar a saída do app
   {
       AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
       builder.setTitle("Nano");
       builder.setMessage("Deseja realmente encerrar o App?");
       // The positive button carries the cancel label. It only closes the dialog and leaves
       // bolFechar false, so the current screen and strTelaAtual stay as they were.
       builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
           }
       });
       // The negative button carries the confirm label and is the only path in this class that
       // sets bolFechar.
       builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Setting bolFechar before calling onBackPressed lets the block at the end of that
               // method pass the press to Activity.onBackPressed, which finishes the activity. The
               // branch for the current screen still runs first, except on the home screens, which
               // do not ask again.
               bolFechar = true;
               onBackPressed();
               dialog.dismiss();
           }
       });

       // show() does not block. msgSair returns right away, and callers such as SelectItem keep
       // running while the dialog is on screen.
       AlertDialog alert = builder.create();
       alert.show();
   }

   /**
    * Short Toast with the given text, shown in this activity. onBackPressed and SelectItem use it
    * for the hints that the current screen must be left through its own button. The drawer
    * listener uses Funcoes.Mensagem with a saved context instead.
    */
   public void Mensagem (String Mensagem)
   {
       Toast.makeText(this,Mensagem,Toast.LENGTH_SHORT).show();
   }

   /**
    * Acts as a hand-written back table keyed on modFuncoes.strTelaAtual. Each branch that moves
    * sets strTelaAtual to the target and builds a new fragment. It then replaces content_frame
    * without a back stack entry, so the next press sees the new name. A screen name with no
    * branch, such as fgmCaixaTotal or fgmCadCliente set from the drawer, makes the press do
    * nothing unless bolFechar is set. fragment and frgManager are shared by all branches.
    */
   @Override
   public void onBackPressed() {
       //VOLTAR PARA A TELA ANTERIOR AO APERTAR O BOTÃO VOLTAR
       Fragment fragment = null;
       FragmentManager frgManager;
       //Verificar a tela que está sendo carregada no app
       if (modFuncoes.strTelaAtual=="fgmProduto"){
           //TELA DE PRODUTO (Voltar conforme a TAG - Opcionais - Pedido - Respostas - AltProduto - ConProduto - Inventario)
           if (modFuncoes.TagProdutos.equals("Opcionais")){
               modFuncoes.strTelaAtual = "fgmOpcionais";
               fragment =new fgmOpcionais();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.TagProdutos.equals("Pedido")){
               // Before reopening the order form, bolCarregarCli is set true and bolAltProdPedido
               // false. The current product selection is copied into strBuscaProdutosPedido, and
               // only then is strProdutosPedido reset to "Vazio". Doing the reset first would copy
               // "Vazio" instead of the selection.
               modFuncoes.bolCarregarCli = true;
               modFuncoes.bolAltProdPedido = false;
               modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido;
               modFuncoes.strProdutosPedido = "Vazio";
               modFuncoes.strTelaAtual = "fgmCadPedido";
               fragment =new fgmCadPedido();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.TagProdutos.equals("Respostas")){
               // Clears the product code held for the answer screen before fgmCadResposta is
               // rebuilt, so it opens without a product picked.
               modFuncoes.strCodProdResposta = "Vazio";
               modFuncoes.strTelaAtual = "fgmCadResposta";
               fragment =new fgmCadResposta();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.TagProdutos.equals("AltProduto")){
               // Resets the static product code on fgmAltProduto, the same reset the "Alterar
               // Valor" drawer item does before opening that screen.
               fgmAltProduto.strCodProd = "Vazio";
               modFuncoes.strTelaAtual = "fgmAltProduto";
               fragment =new fgmAltProduto();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.TagProdutos.equals("ConProduto")){
               modFuncoes.strTelaAtual = "fgmConElevador";
               fragment =new fgmConElevador();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.TagProdutos.equals("Inventario")){
               // Clears the inventory product list before fgmInventario is rebuilt.
               modFuncoes.strProdutosInventario = "Vazio";
               modFuncoes.strTelaAtual = "fgmInventario";
               fragment =new fgmInventario();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
               modFuncoes.strTelaAtual = "fgmComanda";
               fragment = new fgmComanda();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }
       }else if (modFuncoes.strTelaAtual=="fgmComanda") { //TELA DE FINALIZAR COMANDA (Não permitir voltar)
            // Back is refused on fgmComanda: only a toast is shown and strTelaAtual is left
            // unchanged, so every further press repeats the hint. Under TipoNano "1" the drawer
            // items are refused on this screen in the same way.
            Mensagem("Click no botão Ok para retornar as c/m!");
       }else if (modFuncoes.strTelaAtual=="fgmFuncionario") { //TELA DE FUNCIONARIO (Voltar para a tela inicial)
           // Returns to the home screen through a three-way choice that the privacy and
           // fgmAltProduto branches repeat. If NomeEmpresa contains the fixed text tested here,
           // the target is fgmConElevador. Otherwise TipoNano "1" gives fgmMesas, and any other
           // TipoNano gives fgmMDI. For example, TipoNano "5" with a different company name
           // returns to fgmMDI.
           if (modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
           {
               modFuncoes.strTelaAtual = "fgmConElevador";
               fragment = new fgmConElevador();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
               if (modFuncoes.TipoNano.equals("1"))
               {
                   modFuncoes.strTelaAtual = "fgmMesas";
                   fragment = new fgmMesas();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }else {
                   modFuncoes.strTelaAtual = "fgmMDI";
                   fragment = new fgmMDI();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }
           }
       }else if (modFuncoes.strTelaAtual=="fgmCboOpcionais") { //TELA DE CBO OPCIONAIS (Voltar para tela Opcionais)
           // From the combo-options screen back goes to fgmOpcionais, and a second press goes on
           // to fgmComanda, where back stops.
           modFuncoes.strTelaAtual = "fgmOpcionais";
           fragment =new fgmOpcionais();
           frgManager = getFragmentManager();
           frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
       }else if (modFuncoes.strTelaAtual=="fgmOpcionais") { //TELA DE OPCIONAIS (Voltar para tela Comanda)
           modFuncoes.strTelaAtual = "fgmComanda";
           fragment =new fgmComanda();
           frgManager = getFragmentManager();
           frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
       }else if (modFuncoes.strTelaAtual=="fgmPoliticaPrivacidade") { //TELA DE POLITICA DE PRIVACIDADE (Voltar para a tela inicial)
           if (modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
           {
               modFuncoes.strTelaAtual = "fgmConElevador";
               fragment = new fgmConElevador();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
               if (modFuncoes.TipoNano.equals("1"))
               {
                   modFuncoes.strTelaAtual = "fgmMesas";
                   fragment = new fgmMesas();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }else
               {
                   modFuncoes.strTelaAtual = "fgmMDI";
                   fragment =new fgmMDI();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }
           }
       }else if (modFuncoes.strTelaAtual=="fgmMesas" && !bolFechar) { //TELA DE MESA PRINCIPAL (Sair do app)
           // On fgmMesas a press with bolFechar false asks before exiting. When msgSair's confirm
           // callback re-enters with bolFechar true, this test fails. No other branch names
           // fgmMesas, so only the closing block runs and hands the press to the platform.
           msgSair();
       }else if (modFuncoes.strTelaAtual=="fgmCadPedido") { //TELA DE CADASTRO DE PEDIDO
           //Nenhuma ação !
       }else if (modFuncoes.strTelaAtual=="fgmConPedido") { //TELA DE CONSULTAR PEDIDO (Voltar para tela MDI)
           // The order list returns to fgmMDI whatever TipoNano or NomeEmpresa hold.
           modFuncoes.strTelaAtual = "fgmMDI";
           fragment =new fgmMDI();
           frgManager = getFragmentManager();
           frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
       }else if (modFuncoes.strTelaAtual=="fgmMDI" && !bolFechar) { //TELA DE MDI (Sair do app)
           // Same rule as the fgmMesas branch: ask first, and let a confirmed re-entry fall
           // through to the closing block.
           msgSair();
       }else if (modFuncoes.strTelaAtual=="fgmComandaPDV") { //TELA DE COMANDA PDV (Voltar para FgmComandaProd ou FgmComanda)
           // strGrupoProdPdv is reset before leaving the PDV screen. CheckTipoComanda "True"
           // returns to fgmComandaProd, and any other value returns to fgmComanda. A full chain
           // can run PDV, then products, then sector, and from the sector screen onward to
           // fgmComanda2, fgmCliComanda or fgmMesas.
           modFuncoes.strGrupoProdPdv = "Vazio";
           if (modFuncoes.CheckTipoComanda.equals("True"))
           {
               modFuncoes.strTelaAtual = "fgmComandaProd";
               fragment =new fgmComandaProd();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
               modFuncoes.strTelaAtual = "fgmComanda";
               fragment =new fgmComanda();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }
       }else if (modFuncoes.strTelaAtual=="fgmComandaProd"){//TELA DE PRODUTOS DA COMANDA (Voltar para FgmComandaSetor)
           // The product screen of a comanda always returns to its sector screen, with no shared
           // fields reset on the way.
           modFuncoes.strTelaAtual = "fgmComandaSetor";
           fragment =new fgmComandaSetor();
           frgManager = getFragmentManager();
           frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
       }else if (modFuncoes.strTelaAtual=="fgmComandaSetor"){//TELA DE SETOR DA COMANDA (Voltar para FgmComanda2, FgmCliComanda ou FgmMesas)
           // Three-way choice. A TagComanda other than "CADASTRAR" goes to fgmComanda2, where back
           // is refused. With "CADASTRAR", CheckNomeComanda "True" goes to the client screen and
           // anything else goes to fgmMesas. For example, TagComanda "CADASTRAR" with
           // CheckNomeComanda "False" lands on fgmMesas.
           if (!modFuncoes.TagComanda.equals("CADASTRAR"))
           {
               modFuncoes.strTelaAtual = "fgmComanda2";
               fragment =new fgmComanda2();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else if (modFuncoes.CheckNomeComanda.equals("True")){
               modFuncoes.TagComanda = "CADASTRAR";
               modFuncoes.strTelaAtual = "fgmCliComanda";
               fragment =new fgmCliComanda();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
              modFuncoes.strTelaAtual = "fgmMesas";
              fragment = new fgmMesas();
              frgManager = getFragmentManager();
              frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }
       }else if (modFuncoes.strTelaAtual=="fgmComanda2") { //TELA DE COMANDA 2 (Não permitir voltar)
            // Back is refused on fgmComanda2 as on fgmComanda: a toast with a line break, and
            // strTelaAtual unchanged.
            Mensagem("Click no botão concluir \n para retornar as c/m!");
       }else if (modFuncoes.strTelaAtual=="fgmCliComanda") { //TELA DE CLIENTE (Voltar para tela Mesas)
           // The client screen of a comanda always returns to fgmMesas.
           modFuncoes.strTelaAtual = "fgmMesas";
           fragment =new fgmMesas();
           frgManager = getFragmentManager();
           frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
       }else if (modFuncoes.strTelaAtual=="fgmAltProduto") { //TELA DE ALTERAR PREÇO (Voltar para a tela inicial)
           // The price screen returns to the home screen through the same three-way company and
           // TipoNano choice as the fgmFuncionario branch.
           if (modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
           {
               modFuncoes.strTelaAtual = "fgmConElevador";
               fragment = new fgmConElevador();
               frgManager = getFragmentManager();
               frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
           }else {
               if (modFuncoes.TipoNano.equals("1"))
               {
                   modFuncoes.strTelaAtual = "fgmMesas";
                   fragment = new fgmMesas();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }else {
                   modFuncoes.strTelaAtual = "fgmMDI";
                   fragment =new fgmMDI();
                   frgManager = getFragmentManager();
                   frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
               }
           }
       }

       // bolFechar is cleared before the platform handler runs. If the activity stays alive, a
       // later back press on a home screen goes through the confirmation again.
       if (bolFechar)
       {
           bolFechar = false;
           super.onBackPressed();
       }
   }

  /**
   * Builds the activity in a fixed order: content view, action bar colour, drawer entries,
   * adapter, toggle, first screen, then the click listener. It needs modFuncoes already filled in:
   * strCorActionBar, TipoNano, Nivel, NomeEmpresa, CheckSalvarProduto and UsaMoto are called with
   * equals or contains, so a null in any of them throws here.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

      //Alterar cor de fundo do action bar
      ActionBar bar = getActionBar();
      // Color.parseColor throws IllegalArgumentException for text it cannot read, so
      // strCorActionBar must hold a form such as "#RRGGBB" before the activity starts.
      // getActionBar must also return a bar, which requires a theme that has one.
      bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(modFuncoes.strCorActionBar)));


    // A fresh list on each onCreate, so a recreated activity shows entries matching the flag
    // values at that moment.
    dataList = new ArrayList<DrawerItem>();

    mTitle = mDrawerTitle = getTitle();

     mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
     mDrawerList = (ListView) findViewById(R.id.left_drawer);

    // Draws the drawer_shadow drawable along the start edge, the side the left_drawer list opens
    // from.
    mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

      // For TipoNano "1" both Nivel branches add the same entries in the same order, so the level
      // makes no difference here. With every Bloqueio flag false and CheckSalvarProduto "True" the
      // list has eight entries: Comanda / Mesa, Alterar Valor, Funcionário, Relatório Caixa,
      // Relatório Desempenho, Sincronizar Produto, Política de Privacidade, Sair. Labels must
      // match the strings in the click listener exactly.
      if (modFuncoes.TipoNano.equals("1"))
      {
          if (modFuncoes.Nivel.equals("USUÁRIO"))
          {
              dataList.add(new DrawerItem("Comanda / Mesa",R.drawable.ic_pedidos_cinza_50x50));
              // Each Bloqueio flag set to true drops one entry. With BloqueioProduto true,
              // "Funcionário" moves from index 2 to index 1, and the title set for a tap follows
              // that new index.
              if (!modFuncoes.BloqueioProduto)
              {
                  dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
              }
              dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
              if (!modFuncoes.BloqueioCaixa)
              {
                  dataList.add(new DrawerItem("Relatório Caixa", R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioDesempenho)
              {
                  dataList.add(new DrawerItem("Relatório Desempenho", R.drawable.ic_pedidos_cinza_50x50));
              }
              if (modFuncoes.CheckSalvarProduto.equals("True")){
                  dataList.add(new DrawerItem("Sincronizar Produto", R.drawable.ic_sincronizar_cinza_50x50));
              }
              dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
          }else {
              dataList.add(new DrawerItem("Comanda / Mesa",R.drawable.ic_pedidos_cinza_50x50));
              if (!modFuncoes.BloqueioProduto)
              {
                  dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
              }
              dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
              if (!modFuncoes.BloqueioCaixa)
              {
                  dataList.add(new DrawerItem("Relatório Caixa", R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioDesempenho)
              {
                  dataList.add(new DrawerItem("Relatório Desempenho", R.drawable.ic_pedidos_cinza_50x50));
              }
              if (modFuncoes.CheckSalvarProduto.equals("True")){
                  dataList.add(new DrawerItem("Sincronizar Produto", R.drawable.ic_sincronizar_cinza_50x50));
              }
              dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
          }
      }else if (modFuncoes.TipoNano.equals("5"))
      {
          if (modFuncoes.Nivel.equals("USUÁRIO"))
          {
              dataList.add(new DrawerItem("Principal",R.drawable.ic_principal_cinza_50x50));
              if (!modFuncoes.BloqueioPedido)
              {
                  dataList.add(new DrawerItem("Cadastro OS",R.drawable.ic_pedidos_cinza_50x50));
              }
              dataList.add(new DrawerItem("Lista OS",R.drawable.ic_pedidos_cinza_50x50));
              dataList.add(new DrawerItem("Check-List",R.drawable.ic_pedidos_cinza_50x50));
              if (!modFuncoes.BloqueioCliente)
              {
                  dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
              }
              // UsaMoto only picks the icon of the single "Cadastro Veículos" label. Any value
              // other than "0" or "1" leaves the entry out, and every later index shifts up by
              // one.
              if (modFuncoes.UsaMoto.equals("0")){
                  dataList.add(new DrawerItem("Cadastro Veículos",R.drawable.ic_car_cinza_50x50));
              }else if (modFuncoes.UsaMoto.equals("1")){
                  dataList.add(new DrawerItem("Cadastro Veículos",R.drawable.ic_cycle_cinza_50x50));
              }
              if (!modFuncoes.BloqueioCaixa)
              {
                  dataList.add(new DrawerItem("Relatório Caixa",R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioDesempenho)
              {
                  dataList.add(new DrawerItem("Relatório Desempenho",R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioProduto)
              {
                  dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
              }
              if (!modFuncoes.BloqueioInventario)
              {
                  dataList.add(new DrawerItem("Inventário", R.drawable.ic_caixa_cinza_100x100));
              }
              dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
              dataList.add(new DrawerItem("Categoria",R.drawable.ic_pedidos_cinza_50x50));
              dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
          }else {
              dataList.add(new DrawerItem("Principal",R.drawable.ic_principal_cinza_50x50));
              if (!modFuncoes.BloqueioPedido)
              {
                  dataList.add(new DrawerItem("Cadastro OS",R.drawable.ic_pedidos_cinza_50x50));
              }
              dataList.add(new DrawerItem("Lista OS",R.drawable.ic_pedidos_cinza_50x50));
              dataList.add(new DrawerItem("Check-List",R.drawable.ic_pedidos_cinza_50x50));
              if (!modFuncoes.BloqueioCliente)
              {
                  dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
              }
              if (modFuncoes.UsaMoto.equals("0")){
                  dataList.add(new DrawerItem("Cadastro Veículos",R.drawable.ic_car_cinza_50x50));
              }else if (modFuncoes.UsaMoto.equals("1")){
                  dataList.add(new DrawerItem("Cadastro Veículos",R.drawable.ic_cycle_cinza_50x50));
              }
              if (!modFuncoes.BloqueioCaixa)
              {
                  dataList.add(new DrawerItem("Relatório Caixa",R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioDesempenho)
              {
                  dataList.add(new DrawerItem("Relatório Desempenho",R.drawable.ic_pedidos_cinza_50x50));
              }
              if (!modFuncoes.BloqueioProduto)
              {
                  dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
              }
              if (!modFuncoes.BloqueioInventario)
              {
                  dataList.add(new DrawerItem("Inventário", R.drawable.ic_caixa_cinza_100x100));
              }
              dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
              dataList.add(new DrawerItem("Categoria",R.drawable.ic_pedidos_cinza_50x50));
              dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
          }
      }
      else {
          if (modFuncoes.Nivel.equals("USUÁRIO"))
          {
              // For other TipoNano values, a NomeEmpresa containing the fixed text switches to a
              // short list that ignores the Bloqueio flags. Any other name gets the flag-driven
              // list. Here BloqueioPedido removes both order entries at once, so the indexes shift
              // by two.
              if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
              {
                  dataList.add(new DrawerItem("Principal",R.drawable.ic_principal_cinza_50x50));
                  if (!modFuncoes.BloqueioPedido){
                      dataList.add(new DrawerItem("Cadastro Pedidos",R.drawable.ic_pedidos_cinza_50x50));
                      dataList.add(new DrawerItem("Lista Pedidos",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioCliente)
                  {
                      dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioCaixa)
                  {
                      dataList.add(new DrawerItem("Relatório Caixa",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioDesempenho)
                  {
                      dataList.add(new DrawerItem("Relatório Desempenho",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioProduto)
                  {
                      dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioInventario)
                  {
                      dataList.add(new DrawerItem("Inventário", R.drawable.ic_caixa_cinza_100x100));
                  }
                  dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
                  dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
                  dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
              }else {
                  // In this fixed list "Sair" comes before "Política de Privacidade". SelectItem's
                  // cases for this list follow the same order: position 4 exits and position 5
                  // opens the policy.
                  dataList.add(new DrawerItem("Lista Elevadores",R.drawable.ic_pedidos_cinza_50x50));
                  dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
                  dataList.add(new DrawerItem("Consulta Produtos",R.drawable.ic_produto_50x50));
                  dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
                  dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
                  dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              }
          }
          else {
              if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
              {
                  dataList.add(new DrawerItem("Principal",R.drawable.ic_principal_cinza_50x50));
                  if (!modFuncoes.BloqueioPedido){
                      dataList.add(new DrawerItem("Cadastro Pedidos",R.drawable.ic_pedidos_cinza_50x50));
                      dataList.add(new DrawerItem("Lista Pedidos",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioCliente)
                  {
                      dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioCaixa)
                  {
                      dataList.add(new DrawerItem("Relatório Caixa",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioDesempenho)
                  {
                      dataList.add(new DrawerItem("Relatório Desempenho",R.drawable.ic_pedidos_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioProduto)
                  {
                      dataList.add(new DrawerItem("Alterar Valor", R.drawable.ic_altvalor_cinza_50x50));
                  }
                  if (!modFuncoes.BloqueioInventario)
                  {
                      dataList.add(new DrawerItem("Inventário", R.drawable.ic_caixa_cinza_100x100));
                  }
                  dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
                  dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
                  dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
              }else {
                  // The non-USUÁRIO version of the fixed list adds "Alterar Valor" and "Relatório
                  // Caixa", making eight entries. SelectItem's cases 0 to 7 for this list follow
                  // the same order, so position 5 opens fgmCaixaTotal titled "Relatório Caixa".
                  dataList.add(new DrawerItem("Lista Elevadores",R.drawable.ic_pedidos_cinza_50x50));
                  dataList.add(new DrawerItem("Cadastro Clientes",R.drawable.ic_cliente_cinza_50x50));
                  dataList.add(new DrawerItem("Consulta Produtos",R.drawable.ic_produto_50x50));
                  dataList.add(new DrawerItem("Alterar Valor",R.drawable.ic_altvalor_cinza_50x50));
                  dataList.add(new DrawerItem("Funcionário",R.drawable.ic_trocar_func_cinza_50x50));
                  dataList.add(new DrawerItem("Relatório Caixa",R.drawable.ic_pedidos_cinza_50x50));
                  dataList.add(new DrawerItem("Sair",R.drawable.ic_sair_cinza_50x50));
                  dataList.add(new DrawerItem("Política de Privacidade",R.drawable.ic_cadeado_cinza_50x50));
              }
          }
      }


    // The adapter takes dataList as built above. Entries are only added before this point, so the
    // drawer does not change while the activity lives.
    adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
        dataList);

      mDrawerList.setAdapter(adapter);

    //IMAGEM (ÍCONE) NA ACTION BAR
    getActionBar().setDisplayHomeAsUpEnabled(true);

    //IMAGEM (ÍCONE) DENTRO DO CÍRCULO
    getActionBar().setHomeButtonEnabled(true);

    // ACTION BAR DRAWER TOGGLE
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
            R.drawable.ic_drawer, R.string.drawer_open,
            R.string.drawer_close) {

      //CHAMADO QUANDO O DRAWER FECHA
      public void onDrawerClosed(View view) {

        // Asks the platform to rebuild the options menu once the drawer has finished closing.
        invalidateOptionsMenu();
      }

      // CHAMADO QUANDO O DRAWER ABRE
      public void onDrawerOpened(View drawerView) {

        // Same rebuild once the drawer has finished opening, so the menu is refreshed in both
        // directions.
        invalidateOptionsMenu();
      }
    };

    // Registers the toggle as the drawer listener so the home indicator follows slide events.
    // setDrawerListener keeps a single listener, so a later call would replace this one.
    mDrawerLayout.setDrawerListener(mDrawerToggle);

    // The first screen is shown only on a fresh start. On recreation the FragmentManager restores
    // the fragment that was showing, and modFuncoes.strTelaAtual keeps the value it already had.
    if (savedInstanceState == null) {
      // on first time display view for first nav item
      SelectItem(0);
    }

       // Final local captured by the anonymous click listener below, which keeps it as conContexto
       // for its toasts.
       final Context activity = this;
       new Funcoes(); //Instanciar a classe Funcoes

       mDrawerList = (ListView) findViewById(R.id.left_drawer);

    // SELECIONAR ITEM DO LISTVIEW
      mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
          // Context passed to Funcoes.Mensagem when a TipoNano "1" item is refused while
          // fgmComanda is showing.
          Context conContexto = activity;

           // Dispatches on the text of the tapped row, not its position, because the entries
           // depend on the flags. position is only passed on to TrocaFragment for the checked row
           // and the title. The row view is cast to ViewGroup and searched for drawer_itemName, so
           // the row root must be a ViewGroup.
           public void onItemClick(AdapterView<?> parent,final View v,final int position, long id) {

              ViewGroup vg = (ViewGroup) v;
              TextView txt = (TextView) vg.findViewById(R.id.drawer_itemName);

              String strTela;
              strTela = txt.getText().toString();

              // Under TipoNano "1" every label is refused while strTelaAtual is "fgmComanda". The
              // refusal shows a toast, changes no state and does not close the drawer, because
              // TrocaFragment is not reached. The two Nivel branches handle the same labels.
              if (modFuncoes.TipoNano.equals("1"))
              {
                  if (modFuncoes.Nivel.equals("USUÁRIO")){
                      if (strTela.equals("Comanda / Mesa")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              modFuncoes.strTelaAtual = "fgmMesas";
                              TrocaFragment(new fgmMesas(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Alterar Valor")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              fgmAltProduto.strCodProd = "Vazio";
                              modFuncoes.strTelaAtual = "fgmAltProduto";
                              TrocaFragment(new fgmAltProduto(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Relatório Caixa")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              modFuncoes.strTelaAtual = "fgmCaixaTotal";
                              TrocaFragment(new fgmCaixaTotal(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Relatório Desempenho")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              modFuncoes.strTelaAtual = "fgmDesempenho";
                              TrocaFragment(new fgmDesempenho(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Funcionário")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Sair")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              // msgSair only shows the dialog, and the drawer stays open behind it
                              // until a screen change closes it.
                              msgSair();
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Política de Privacidade")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Sincronizar Produto")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              //Alterar nome na ACTION BAR
                              getActionBar().setTitle("Sincronizando Produto...");
                              modFuncoes.strTelaAtual = "fgmSincProduto";
                              TrocaFragment(new fgmSincProduto(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }

                      }
                  }else {
                      if (strTela.equals("Comanda / Mesa")){
                          if (modFuncoes.strTelaAtual!="fgmComanda"){
                              modFuncoes.strTelaAtual = "fgmMesas";
                              TrocaFragment(new fgmMesas(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Alterar Valor")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              fgmAltProduto.strCodProd = "Vazio";
                              modFuncoes.strTelaAtual = "fgmAltProduto";
                              TrocaFragment(new fgmAltProduto(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Funcionário")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Relatório Caixa")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              modFuncoes.strTelaAtual = "fgmCaixaTotal";
                              TrocaFragment(new fgmCaixaTotal(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Relatório Desempenho")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              modFuncoes.strTelaAtual = "fgmDesempenho";
                              TrocaFragment(new fgmDesempenho(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Sair")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              msgSair();
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Política de Privacidade")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }
                      }else if (strTela.equals("Sincronizar Produto")){
                          if (modFuncoes.strTelaAtual!="fgmComanda") {
                              //Alterar nome na ACTION BAR
                              getActionBar().setTitle("Sincronizando Produto...");
                              modFuncoes.strTelaAtual = "fgmSincProduto";
                              TrocaFragment(new fgmSincProduto(),position);
                          }else {
                              Funcoes.Mensagem(conContexto,"Click no botão Ok para retornar as c/m!");
                          }

                      }
                  }
              }else if (modFuncoes.TipoNano.equals("5"))
              {
                  // Under TipoNano "5" nothing is refused: every label opens its screen directly,
                  // including while fgmComanda is showing.
                  if (modFuncoes.Nivel.equals("USUÁRIO"))
                  {
                      if (strTela.equals("Principal")){
                          modFuncoes.strTelaAtual = "fgmMDI";
                          TrocaFragment(new fgmMDI(),position);
                      }else if (strTela.equals("Lista OS")){
                          // "Lista OS" opens the order list with TagPedido set to "Consultar".
                          modFuncoes.TagPedido = "Consultar";
                          modFuncoes.strTelaAtual = "fgmConPedido";
                          TrocaFragment(new fgmConPedido(),position);
                      }else if (strTela.equals("Cadastro OS")){
                          // Opening a new OS clears the shared order form fields. The client code,
                          // product list, client name, list, observation, plate, car code and
                          // order code become "Vazio", and strObservacaoPedido becomes an empty
                          // string. bolCarregarCli is set false here, while the back path from the
                          // product list sets it true, which separates a blank form from a return
                          // to one in progress.
                          modFuncoes.strCodCliPedido = "Vazio";
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strProdutosPedido = "Vazio";
                          modFuncoes.strObservacaoPedido = "";
                          modFuncoes.strNomeClienteAlt = "Vazio";
                          modFuncoes.strListaPedido = "Vazio";
                          modFuncoes.strObsPedido = "Vazio";
                          modFuncoes.strPlacaPedido = "Vazio";
                          modFuncoes.strCodCarros = "Vazio";
                          modFuncoes.strCodigoPedido = "Vazio";
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadPedido";
                          TrocaFragment(new fgmCadPedido(),position);
                      }else if (strTela.equals("Cadastro Clientes")){
                          // A new client starts with the static CodCliente at 0 and Cadastrar set
                          // to "Cadastrar". TagClientes is "Cliente" and bolBotaoNovo is false.
                          // strCodClientes is reset to "Vazio".
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          modFuncoes.bolBotaoNovo = false;
                          TrocaFragment(new fgmCadCliente(),position);
                      }else if (strTela.equals("Cadastro Veículos")){
                          // A new vehicle starts with the static Cadastrar and CodigoCliente
                          // fields of fgmCadCarro reset and with strCarro and TagCarros set to
                          // "Vazio".
                          fgmCadCarro.Cadastrar = "Cadastrar";
                          fgmCadCarro.CodigoCliente = 0;
                          modFuncoes.strCarro = "Vazio";
                          modFuncoes.TagCarros = "Vazio";
                          modFuncoes.strTelaAtual = "fgmCadCarro";
                          modFuncoes.bolBotaoNovo = false;
                          TrocaFragment(new fgmCadCarro(),position);
                      }else if (strTela.equals("Alterar Valor")){
                          fgmAltProduto.strCodProd = "Vazio";
                          modFuncoes.strTelaAtual = "fgmAltProduto";
                          TrocaFragment(new fgmAltProduto(),position);
                      }else if (strTela.equals("Funcionário")){
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          TrocaFragment(new fgmFuncionario(),position);
                      }else if (strTela.equals("Categoria")){
                          // "Categoria" sets strStatusGrid to "Vazio" while "Check-List" sets the
                          // same field to "Categoria". The value left behind depends on which of
                          // the two was opened last.
                          modFuncoes.strStatusGrid = "Vazio";
                          modFuncoes.strTelaAtual = "fgmCadCategoria";
                          TrocaFragment(new fgmCadCategoria(),position);
                      }else if (strTela.equals("Check-List")){
                          // CheckListLista "True" picks the list variant of the check-list screen,
                          // and any other value picks the plain one. Both reset the client, car
                          // and order codes and set their own static Cadastrar field before
                          // opening.
                          if (modFuncoes.CheckListLista.equals("True")){
                              modFuncoes.strCodCliCheckList = "Vazio";
                              modFuncoes.strCodCarroCheckList = "Vazio";
                              modFuncoes.strCodOrdensCheckList = "Vazio";
                              modFuncoes.strStatusGrid = "Categoria";
                              fgmCadCheckListLista.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                              TrocaFragment(new fgmCadCheckListLista(),position);
                          }else {
                              modFuncoes.strCodCliCheckList = "Vazio";
                              modFuncoes.strCodCarroCheckList = "Vazio";
                              modFuncoes.strCodOrdensCheckList = "Vazio";
                              modFuncoes.strStatusGrid = "Categoria";
                              fgmCadCheckList.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCheckList";
                              TrocaFragment(new fgmCadCheckList(),position);
                          }
                      }else if (strTela.equals("Relatório Caixa")){
                          modFuncoes.strTelaAtual = "fgmCaixaTotal";
                          TrocaFragment(new fgmCaixaTotal(),position);
                      }else if (strTela.equals("Relatório Desempenho")){
                          modFuncoes.strTelaAtual = "fgmDesempenho";
                          TrocaFragment(new fgmDesempenho(),position);
                      }else if (strTela.equals("Sair")){
                          msgSair();
                      }else if (strTela.equals("Política de Privacidade")){
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          TrocaFragment(new fgmPoliticaPrivacidade(),position);
                      }else if (strTela.equals("Inventário")){
                          // The three inventory fields are reset before TrocaFragment commits, so
                          // fgmInventario starts with no product, quantity or date picked.
                          modFuncoes.strTelaAtual = "fgmInventario";
                          modFuncoes.strCodProdInventario = "Vazio";
                          modFuncoes.strQtdProdInventario = "Vazio";
                          modFuncoes.strDataInventario = "Vazio";
                          TrocaFragment(new fgmInventario(),position);
                      }
                  }else { //DEMAIS NÍVEIS
                      // For other levels under TipoNano "5" the handlers are the same as for
                      // USUÁRIO, label for label.
                      if (strTela.equals("Principal")){
                          modFuncoes.strTelaAtual = "fgmMDI";
                          TrocaFragment(new fgmMDI(),position);
                      }else if (strTela.equals("Lista OS")){
                          modFuncoes.TagPedido = "Consultar";
                          modFuncoes.strTelaAtual = "fgmConPedido";
                          TrocaFragment(new fgmConPedido(),position);
                      }else if (strTela.equals("Cadastro OS")){
                          modFuncoes.strCodCliPedido = "Vazio";
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strProdutosPedido = "Vazio";
                          modFuncoes.strObservacaoPedido = "";
                          modFuncoes.strNomeClienteAlt = "Vazio";
                          modFuncoes.strListaPedido = "Vazio";
                          modFuncoes.strObsPedido = "Vazio";
                          modFuncoes.strPlacaPedido = "Vazio";
                          modFuncoes.strCodCarros = "Vazio";
                          modFuncoes.strCodigoPedido = "Vazio";
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadPedido";
                          TrocaFragment(new fgmCadPedido(),position);
                      }else if (strTela.equals("Cadastro Clientes")){
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          modFuncoes.bolBotaoNovo = false;
                          TrocaFragment(new fgmCadCliente(),position);
                      }else if (strTela.equals("Cadastro Veículos")){
                          fgmCadCarro.Cadastrar = "Cadastrar";
                          fgmCadCarro.CodigoCliente = 0;
                          modFuncoes.strCarro = "Vazio";
                          modFuncoes.TagCarros = "Vazio";
                          modFuncoes.strTelaAtual = "fgmCadCarro";
                          modFuncoes.bolBotaoNovo = false;
                          TrocaFragment(new fgmCadCarro(),position);
                      }else if (strTela.equals("Alterar Valor")){
                          fgmAltProduto.strCodProd = "Vazio";
                          modFuncoes.strTelaAtual = "fgmAltProduto";
                          TrocaFragment(new fgmAltProduto(),position);
                      }else if (strTela.equals("Funcionário")){
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          TrocaFragment(new fgmFuncionario(),position);
                      }else if (strTela.equals("Categoria")){
                          modFuncoes.strStatusGrid = "Vazio";
                          modFuncoes.strTelaAtual = "fgmCadCategoria";
                          TrocaFragment(new fgmCadCategoria(),position);
                      }else if (strTela.equals("Check-List")){
                          if (modFuncoes.CheckListLista.equals("True")){
                              modFuncoes.strCodCliCheckList = "Vazio";
                              modFuncoes.strCodCarroCheckList = "Vazio";
                              modFuncoes.strCodOrdensCheckList = "Vazio";
                              modFuncoes.strStatusGrid = "Categoria";
                              fgmCadCheckListLista.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                              TrocaFragment(new fgmCadCheckListLista(),position);
                          }else {
                              modFuncoes.strCodCliCheckList = "Vazio";
                              modFuncoes.strCodCarroCheckList = "Vazio";
                              modFuncoes.strCodOrdensCheckList = "Vazio";
                              modFuncoes.strStatusGrid = "Categoria";
                              fgmCadCheckList.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCheckList";
                              TrocaFragment(new fgmCadCheckList(),position);
                          }
                      }else if (strTela.equals("Relatório Caixa")){
                          modFuncoes.strTelaAtual = "fgmCaixaTotal";
                          TrocaFragment(new fgmCaixaTotal(),position);
                      }else if (strTela.equals("Relatório Desempenho")){
                          modFuncoes.strTelaAtual = "fgmDesempenho";
                          TrocaFragment(new fgmDesempenho(),position);
                      }else if (strTela.equals("Sair")){
                          msgSair();
                      }else if (strTela.equals("Política de Privacidade")){
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          TrocaFragment(new fgmPoliticaPrivacidade(),position);
                      }else if (strTela.equals("Inventário")){
                          modFuncoes.strTelaAtual = "fgmInventario";
                          modFuncoes.strCodProdInventario = "Vazio";
                          modFuncoes.strQtdProdInventario = "Vazio";
                          modFuncoes.strDataInventario = "Vazio";
                          TrocaFragment(new fgmInventario(),position);
                      }
                  }
              }else {
                  if (modFuncoes.Nivel.equals("USUÁRIO")){
                      // For other TipoNano values the company text in NomeEmpresa picks between
                      // two label sets. In this set "Cadastro Clientes" resets the client fields
                      // but does not touch bolBotaoNovo.
                      if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
                      {
                          if (strTela.equals("Principal")){
                              modFuncoes.strTelaAtual = "fgmMDI";
                              TrocaFragment(new fgmMDI(),position);
                          }else if (strTela.equals("Lista Pedidos")){
                              modFuncoes.TagPedido = "Consultar";
                              modFuncoes.strTelaAtual = "fgmConPedido";
                              TrocaFragment(new fgmConPedido(),position);
                          }else if (strTela.equals("Cadastro Pedidos")){
                              modFuncoes.strCodCliPedido = "Vazio";
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strProdutosPedido = "Vazio";
                              modFuncoes.strObservacaoPedido = "";
                              modFuncoes.strNomeClienteAlt = "Vazio";
                              modFuncoes.strListaPedido = "Vazio";
                              modFuncoes.strObsPedido = "Vazio";
                              modFuncoes.strPlacaPedido = "Vazio";
                              modFuncoes.strCodCarros = "Vazio";
                              modFuncoes.strCodigoPedido = "Vazio";
                              modFuncoes.TagPedido = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadPedido";
                              TrocaFragment(new fgmCadPedido(),position);
                          }else if (strTela.equals("Cadastro Clientes")){
                              fgmCadCliente.CodCliente = 0;
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strCodClientes = "Vazio";
                              modFuncoes.TagClientes = "Cliente";
                              fgmCadCliente.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCliente";
                              TrocaFragment(new fgmCadCliente(),position);
                          }else if (strTela.equals("Alterar Valor")){
                              fgmAltProduto.strCodProd = "Vazio";
                              modFuncoes.strTelaAtual = "fgmAltProduto";
                              TrocaFragment(new fgmAltProduto(),position);
                          }else if (strTela.equals("Relatório Caixa")){
                              modFuncoes.strTelaAtual = "fgmCaixaTotal";
                              TrocaFragment(new fgmCaixaTotal(),position);
                          }else if (strTela.equals("Relatório Desempenho")){
                              modFuncoes.strTelaAtual = "fgmDesempenho";
                              TrocaFragment(new fgmDesempenho(),position);
                          }else if (strTela.equals("Funcionário")){
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else if (strTela.equals("Sair")){
                              msgSair();
                          }else if (strTela.equals("Política de Privacidade")){
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }else if (strTela.equals("Inventário")){
                              modFuncoes.strTelaAtual = "fgmInventario";
                              modFuncoes.strCodProdInventario = "Vazio";
                              modFuncoes.strQtdProdInventario = "Vazio";
                              modFuncoes.strDataInventario = "Vazio";
                              TrocaFragment(new fgmInventario(),position);
                          }
                      }else {
                          // Labels of the fixed company list. Only these six are matched here, so
                          // a label from the other set would fall through without action.
                          if (strTela.equals("Lista Elevadores")){
                              modFuncoes.strTelaAtual = "fgmConElevador";
                              TrocaFragment(new fgmConElevador(),position);
                          }else if (strTela.equals("Cadastro Clientes")){
                              fgmCadCliente.CodCliente = 0;
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strCodClientes = "Vazio";
                              modFuncoes.TagClientes = "Cliente";
                              fgmCadCliente.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCliente";
                              TrocaFragment(new fgmCadCliente(),position);
                          }else if (strTela.equals("Consulta Produtos")){
                              // Setting TagProdutos to "ConProduto" is what makes onBackPressed
                              // return from fgmProduto to fgmConElevador.
                              modFuncoes.strTelaAtual = "fgmProduto";
                              modFuncoes.TagProdutos = "ConProduto";
                              TrocaFragment(new fgmProduto(),position);
                          }else if (strTela.equals("Funcionário")){
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else if (strTela.equals("Sair")){
                              msgSair();
                          }else if (strTela.equals("Política de Privacidade")){
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }
                      }

                  }else {
                      if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
                      {
                          if (strTela.equals("Principal")){
                              modFuncoes.strTelaAtual = "fgmMDI";
                              TrocaFragment(new fgmMDI(),position);
                          }else if (strTela.equals("Lista Pedidos")){
                              modFuncoes.TagPedido = "Consultar";
                              modFuncoes.strTelaAtual = "fgmConPedido";
                              TrocaFragment(new fgmConPedido(),position);
                          }else if (strTela.equals("Cadastro Pedidos")){
                              modFuncoes.strCodCliPedido = "Vazio";
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strProdutosPedido = "Vazio";
                              modFuncoes.strObservacaoPedido = "";
                              modFuncoes.strNomeClienteAlt = "Vazio";
                              modFuncoes.strListaPedido = "Vazio";
                              modFuncoes.strObsPedido = "Vazio";
                              modFuncoes.strPlacaPedido = "Vazio";
                              modFuncoes.strCodCarros = "Vazio";
                              modFuncoes.strCodigoPedido = "Vazio";
                              modFuncoes.TagPedido = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadPedido";
                              TrocaFragment(new fgmCadPedido(),position);
                          }else if (strTela.equals("Cadastro Clientes")){
                              fgmCadCliente.CodCliente = 0;
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strCodClientes = "Vazio";
                              modFuncoes.TagClientes = "Cliente";
                              fgmCadCliente.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCliente";
                              TrocaFragment(new fgmCadCliente(),position);
                          }else if (strTela.equals("Alterar Valor")){
                              fgmAltProduto.strCodProd = "Vazio";
                              modFuncoes.strTelaAtual = "fgmAltProduto";
                              TrocaFragment(new fgmAltProduto(),position);
                          }else if (strTela.equals("Funcionário")){
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else if (strTela.equals("Relatório Caixa")){
                              modFuncoes.strTelaAtual = "fgmCaixaTotal";
                              TrocaFragment(new fgmCaixaTotal(),position);
                          }else if (strTela.equals("Relatório Desempenho")){
                              modFuncoes.strTelaAtual = "fgmDesempenho";
                              TrocaFragment(new fgmDesempenho(),position);
                          }else if (strTela.equals("Sair")){
                              msgSair();
                          }else if (strTela.equals("Política de Privacidade")){
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }else if (strTela.equals("Inventário")){
                              modFuncoes.strTelaAtual = "fgmInventario";
                              modFuncoes.strCodProdInventario = "Vazio";
                              modFuncoes.strQtdProdInventario = "Vazio";
                              modFuncoes.strDataInventario = "Vazio";
                              TrocaFragment(new fgmInventario(),position);
                          }
                      }else {
                          if (strTela.equals("Lista Elevadores")){
                              modFuncoes.strTelaAtual = "fgmConElevador";
                              TrocaFragment(new fgmConElevador(),position);
                          }else if (strTela.equals("Cadastro Clientes")){
                              fgmCadCliente.CodCliente = 0;
                              modFuncoes.bolCarregarCli = false;
                              modFuncoes.strCodClientes = "Vazio";
                              modFuncoes.TagClientes = "Cliente";
                              fgmCadCliente.Cadastrar = "Cadastrar";
                              modFuncoes.strTelaAtual = "fgmCadCliente";
                              TrocaFragment(new fgmCadCliente(),position);
                          }else if (strTela.equals("Consulta Produtos")){
                              modFuncoes.strTelaAtual = "fgmProduto";
                              modFuncoes.TagProdutos = "ConProduto";
                              TrocaFragment(new fgmProduto(),position);
                          }else if (strTela.equals("Alterar Valor")){
                              fgmAltProduto.strCodProd = "Vazio";
                              modFuncoes.strTelaAtual = "fgmAltProduto";
                              TrocaFragment(new fgmAltProduto(),position);
                          }else if (strTela.equals("Funcionário")){
                              modFuncoes.strTelaAtual = "fgmFuncionario";
                              TrocaFragment(new fgmFuncionario(),position);
                          }else if (strTela.equals("Relatório Caixa")){
                              modFuncoes.strTelaAtual = "fgmCaixaTotal";
                              TrocaFragment(new fgmCaixaTotal(),position);
                          }else if (strTela.equals("Relatório Desempenho")){
                              modFuncoes.strTelaAtual = "fgmDesempenho";
                              TrocaFragment(new fgmDesempenho(),position);
                          }else if (strTela.equals("Sair")){
                              msgSair();
                          }else if (strTela.equals("Política de Privacidade")){
                              modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                              TrocaFragment(new fgmPoliticaPrivacidade(),position);
                          }
                      }
                  }
              }
          }
      });
  }

    //Trocar Fragment (Tela) pela posição do item do menu
  public void SelectItem(int position) {
       
    // Maps a drawer index straight to a screen without reading labels; onCreate calls it with 0
    // when there is no saved state. Each branch sets shared state and the fragment in a switch. A
    // try block then attaches args, replaces content_frame, checks the row, records the title and
    // closes the drawer. For example, TipoNano "5", Nivel "USUÁRIO", position 0 sets strTelaAtual
    // to "fgmMDI", shows fgmMDI and records "Principal".
    Fragment fragment = null;
    // An empty Bundle attached to whichever fragment is picked. No branch here puts anything into
    // it.
    Bundle args = new Bundle();
      if (modFuncoes.TipoNano.equals("1"))
      {
          if (modFuncoes.Nivel.equals("USUÁRIO")){
              switch (position) {
                  case 0:
                  // Same refusal as in the click listener: while fgmComanda is showing, position 0
                  // only shows a toast and fragment stays null.
                  if (modFuncoes.strTelaAtual!="fgmComanda") {
                      modFuncoes.strTelaAtual = "fgmMesas";
                      fragment = new fgmMesas();
                      break;
                  }else {
                      Mensagem("Click no botão Ok para retornar as c/m!");
                      break;
                  }
                  case 1:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment = new fgmFuncionario();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 2:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          msgSair();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 3:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment = new fgmPoliticaPrivacidade();
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                      }
                      break;
                  default:
                      break;
              }
              // If the switch left fragment null, as for an exit position, a refusal or an index
              // with no case, setArguments throws NullPointerException. The catch ends the method
              // without replacing content or closing the drawer.
              try {
                  fragment.setArguments(args);
                  FragmentManager frgManager = getFragmentManager();
                  frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                  mDrawerList.setItemChecked(position, true);
                  // dataList.get throws for an index past the list's end. That exception is also
                  // caught, but only after the replace has already been committed.
                  setTitle(dataList.get(position).getItemName());
                  mDrawerLayout.closeDrawer(mDrawerList);
              } catch (Exception e) {
                  //erro
              }
          }else {
              switch (position) {
                  case 0:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmMesas";
                          fragment = new fgmMesas();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 1:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          fgmAltProduto.strCodProd = "Vazio";
                          modFuncoes.strTelaAtual = "fgmAltProduto";
                          fragment = new fgmAltProduto();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 2:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment = new fgmFuncionario();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 3:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmCaixaTotal";
                          fragment = new fgmCaixaTotal();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 4:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          msgSair();
                          break;
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                          break;
                      }
                  case 5:
                      if (modFuncoes.strTelaAtual!="fgmComanda") {
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment = new fgmPoliticaPrivacidade();
                      }else {
                          Mensagem("Click no botão Ok para retornar as c/m!");
                      }
                      break;
                  default:
                      break;
              }
              try {
                  fragment.setArguments(args);
                  FragmentManager frgManager = getFragmentManager();
                  frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                  mDrawerList.setItemChecked(position, true);
                  setTitle(dataList.get(position).getItemName());
                  mDrawerLayout.closeDrawer(mDrawerList);
              } catch (Exception e) {
                  //erro
              }
          }
      }else if (modFuncoes.TipoNano.equals("5"))
      {
          // Under TipoNano "5" with Nivel "USUÁRIO", positions 0 to 9 are fixed here and no case
          // refuses while fgmComanda is showing. Position 9 only asks about exiting.
          if (modFuncoes.Nivel.equals("USUÁRIO")){
              switch (position) {
                  case 0:
                      modFuncoes.strTelaAtual = "fgmMDI";
                      fragment = new fgmMDI();
                      break;
                  case 1:
                      modFuncoes.strCodCliPedido = "Vazio";
                      modFuncoes.bolCarregarCli = false;
                      modFuncoes.strProdutosPedido = "Vazio";
                      modFuncoes.strObservacaoPedido = "";
                      modFuncoes.strNomeClienteAlt = "Vazio";
                      modFuncoes.strListaPedido = "Vazio";
                      modFuncoes.strObsPedido = "Vazio";
                      modFuncoes.strPlacaPedido = "Vazio";
                      modFuncoes.strCodCarros = "Vazio";
                      modFuncoes.strCodigoPedido = "Vazio";
                      modFuncoes.TagPedido = "Cadastrar";
                      modFuncoes.TagPedido = "Cadastrar";
                      modFuncoes.strTelaAtual = "fgmCadPedido";
                      fragment =new fgmCadPedido();
                      break;
                  case 2:
                      // Position 2 opens the order list with TagPedido set to "Alterar".
                      modFuncoes.TagPedido = "Alterar";
                      modFuncoes.strTelaAtual = "fgmConPedido";
                      fragment =new fgmConPedido();
                      break;
                  case 3:

                      // Same check-list variant choice as the click listener, driven by
                      // CheckListLista.
                      if (modFuncoes.CheckListLista.equals("True")){
                          modFuncoes.strCodCliCheckList = "Vazio";
                          modFuncoes.strCodCarroCheckList = "Vazio";
                          modFuncoes.strCodOrdensCheckList = "Vazio";
                          modFuncoes.strStatusGrid = "Categoria";
                          fgmCadCheckListLista.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                          fragment = new fgmCadCheckListLista();
                      }else {
                          modFuncoes.strCodCliCheckList = "Vazio";
                          modFuncoes.strCodCarroCheckList = "Vazio";
                          modFuncoes.strCodOrdensCheckList = "Vazio";
                          modFuncoes.strStatusGrid = "Categoria";
                          fgmCadCheckList.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCheckList";
                          fragment = new fgmCadCheckList();
                      }
                      break;
                  case 4:
                      fgmCadCliente.CodCliente = 0;
                      modFuncoes.bolCarregarCli = false;
                      modFuncoes.strCodClientes = "Vazio";
                      modFuncoes.TagClientes = "Cliente";
                      fgmCadCliente.Cadastrar = "Cadastrar";
                      modFuncoes.strTelaAtual = "fgmCadCliente";
                      modFuncoes.bolBotaoNovo = false;
                      fragment =new fgmCadCliente();
                      break;
                  case 5:
                      fgmCadCarro.Cadastrar = "Cadastrar";
                      fgmCadCarro.CodigoCliente = 0;
                      modFuncoes.strCarro = "Vazio";
                      modFuncoes.TagCarros = "Vazio";
                      modFuncoes.strTelaAtual = "fgmCadCarro";
                      modFuncoes.bolBotaoNovo = false;
                      fragment =new fgmCadCarro();
                      break;
                  case 6:
                      modFuncoes.strTelaAtual = "fgmFuncionario";
                      fragment =new fgmFuncionario();
                      break;
                  case 7:
                      modFuncoes.strStatusGrid = "Vazio";
                      modFuncoes.strTelaAtual = "fgmCadCategoria";
                      fragment =new fgmCadCategoria();
                      break;
                  case 8:
                      modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                      fragment =new fgmPoliticaPrivacidade();
                      break;
                  case 9:
                      msgSair();
                      break;
              }
              try {
                  fragment.setArguments(args);
                  FragmentManager frgManager = getFragmentManager();
                  frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                  mDrawerList.setItemChecked(position, true);
                  setTitle(dataList.get(position).getItemName());
                  mDrawerLayout.closeDrawer(mDrawerList);
              } catch (Exception e) {
                  //erro
              }
          }else
          {
              // For other levels under TipoNano "5", positions 0 to 11 are used. Position 6 opens
              // fgmCaixaTotal, 7 opens fgmAltProduto, and 11 asks about exiting.
              switch (position) {
                  case 0:
                      modFuncoes.strTelaAtual = "fgmMDI";
                      fragment =new fgmMDI();
                      break;
                  case 1:
                      modFuncoes.strCodCliPedido = "Vazio";
                      modFuncoes.bolCarregarCli = false;
                      modFuncoes.strProdutosPedido = "Vazio";
                      modFuncoes.strObservacaoPedido = "";
                      modFuncoes.strNomeClienteAlt = "Vazio";
                      modFuncoes.strListaPedido = "Vazio";
                      modFuncoes.strObsPedido = "Vazio";
                      modFuncoes.strPlacaPedido = "Vazio";
                      modFuncoes.strCodCarros = "Vazio";
                      modFuncoes.strCodigoPedido = "Vazio";
                      modFuncoes.TagPedido = "Cadastrar";
                      modFuncoes.TagPedido = "Cadastrar";
                      modFuncoes.strTelaAtual = "fgmCadPedido";
                      fragment =new fgmCadPedido();
                      break;
                  case 2:
                      modFuncoes.TagPedido = "Alterar";
                      modFuncoes.strTelaAtual = "fgmConPedido";
                      fragment =new fgmConPedido();
                      break;
                  case 3:
                      if (modFuncoes.CheckListLista.equals("True")){
                          modFuncoes.strCodCliCheckList = "Vazio";
                          modFuncoes.strCodCarroCheckList = "Vazio";
                          modFuncoes.strCodOrdensCheckList = "Vazio";
                          modFuncoes.strStatusGrid = "Categoria";
                          fgmCadCheckListLista.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                          fragment = new fgmCadCheckListLista();
                      }else {
                          modFuncoes.strCodCliCheckList = "Vazio";
                          modFuncoes.strCodCarroCheckList = "Vazio";
                          modFuncoes.strCodOrdensCheckList = "Vazio";
                          modFuncoes.strStatusGrid = "Categoria";
                          fgmCadCheckList.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCheckList";
                          fragment = new fgmCadCheckList();
                      }
                      break;
                  case 4:
                      fgmCadCliente.CodCliente = 0;
                      modFuncoes.bolCarregarCli = false;
                      modFuncoes.strCodClientes = "Vazio";
                      modFuncoes.TagClientes = "Cliente";
                      fgmCadCliente.Cadastrar = "Cadastrar";
                      modFuncoes.strTelaAtual = "fgmCadCliente";
                      modFuncoes.bolBotaoNovo = false;
                      fragment =new fgmCadCliente();
                      break;
                  case 5:
                      fgmCadCarro.Cadastrar = "Cadastrar";
                      fgmCadCarro.CodigoCliente = 0;
                      modFuncoes.strCarro = "Vazio";
                      modFuncoes.TagCarros = "Vazio";
                      modFuncoes.strTelaAtual = "fgmCadCarro";
                      modFuncoes.bolBotaoNovo = false;
                      fragment =new fgmCadCarro();
                      break;
                  case 6:
                      modFuncoes.strTelaAtual = "fgmCaixaTotal";
                      fragment =new fgmCaixaTotal();
                      break;
                  case 7:
                      fgmAltProduto.strCodProd = "Vazio";
                      modFuncoes.strTelaAtual = "fgmAltProduto";
                      fragment =new fgmAltProduto();
                      break;
                  case 8:
                      modFuncoes.strTelaAtual = "fgmFuncionario";
                      fragment =new fgmFuncionario();
                      break;
                  case 9:
                      modFuncoes.strStatusGrid = "Vazio";
                      modFuncoes.strTelaAtual = "fgmCadCategoria";
                      fragment =new fgmCadCategoria();
                      break;
                  case 10:
                      modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                      fragment =new fgmPoliticaPrivacidade();
                      break;
                  case 11:
                      msgSair();
                      break;
              }
              try {
                  fragment.setArguments(args);
                  FragmentManager frgManager = getFragmentManager();
                  frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                  mDrawerList.setItemChecked(position, true);
                  setTitle(dataList.get(position).getItemName());
                  mDrawerLayout.closeDrawer(mDrawerList);
              } catch (Exception e) {
                  //erro
              }
          }
      }else {
          // For other TipoNano values the company text in NomeEmpresa picks the position table, in
          // the same way it picked the label set in onCreate.
          if (modFuncoes.Nivel.equals("USUÁRIO")){
              if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
              {
                  switch (position) {
                      case 0:
                          modFuncoes.strTelaAtual = "fgmMDI";
                          fragment =new fgmMDI();
                          break;
                      case 1:
                          // Position 1 sets only TagPedido to "Cadastrar" and the screen name
                          // before opening the order form. The other order fields keep their
                          // current values.
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadPedido";
                          fragment =new fgmCadPedido();
                          break;
                      case 2:
                          modFuncoes.TagPedido = "Alterar";
                          modFuncoes.strTelaAtual = "fgmConPedido";
                          fragment =new fgmConPedido();
                          break;
                      case 3:
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          fragment =new fgmCadCliente();
                          break;
                      case 4:
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment =new fgmFuncionario();
                          break;
                      case 5:
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment =new fgmPoliticaPrivacidade();
                          break;
                      case 6:
                          msgSair();
                          break;
                  }
                  try {
                      fragment.setArguments(args);
                      FragmentManager frgManager = getFragmentManager();
                      frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                      mDrawerList.setItemChecked(position, true);
                      setTitle(dataList.get(position).getItemName());
                      mDrawerLayout.closeDrawer(mDrawerList);
                  } catch (Exception e) {
                      //erro
                  }
              }else
              {
                  // The fixed company table for USUÁRIO: position 0 opens fgmConElevador titled
                  // "Lista Elevadores", 2 opens the product list with TagProdutos "ConProduto",
                  // and 4 asks about exiting.
                  switch (position) {
                      case 0:
                          modFuncoes.strTelaAtual = "fgmConElevador";
                          fragment =new fgmConElevador();
                          break;
                      case 1:
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          fragment =new fgmCadCliente();
                          break;
                      case 2:
                          modFuncoes.strTelaAtual = "fgmProduto";
                          modFuncoes.TagProdutos = "ConProduto";
                          fragment =new fgmProduto();
                          break;
                      case 3:
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment =new fgmFuncionario();
                          break;
                      case 4:
                          msgSair();
                          break;
                      case 5:
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment =new fgmPoliticaPrivacidade();
                          break;
                  }
                  try {
                      fragment.setArguments(args);
                      FragmentManager frgManager = getFragmentManager();
                      frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                      mDrawerList.setItemChecked(position, true);
                      setTitle(dataList.get(position).getItemName());
                      mDrawerLayout.closeDrawer(mDrawerList);
                  } catch (Exception e) {
                      //erro
                  }
              }

          }else
          {
              if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO"))
              {
                  switch (position) {
                      case 0:
                          modFuncoes.strTelaAtual = "fgmMDI";
                          fragment =new fgmMDI();
                          break;
                      case 1:
                          modFuncoes.TagPedido = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadPedido";
                          fragment =new fgmCadPedido();
                          break;
                      case 2:
                          // For non-USUÁRIO levels position 2 opens the order list with TagPedido
                          // set to "Consultar".
                          modFuncoes.TagPedido = "Consultar";
                          modFuncoes.strTelaAtual = "fgmConPedido";
                          fragment =new fgmConPedido();
                          break;
                      case 3:
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          fragment =new fgmCadCliente();
                          break;
                      case 4:
                          modFuncoes.strTelaAtual = "fgmCaixaTotal";
                          fragment =new fgmCaixaTotal();
                          break;
                      case 5:
                          fgmAltProduto.strCodProd = "Vazio";
                          modFuncoes.strTelaAtual = "fgmAltProduto";
                          fragment =new fgmAltProduto();
                          break;
                      case 6:
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment =new fgmFuncionario();
                          break;
                      case 7:
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment =new fgmPoliticaPrivacidade();
                          break;
                      case 8:
                          msgSair();
                          break;
                  }
                  try {
                      fragment.setArguments(args);
                      FragmentManager frgManager = getFragmentManager();
                      frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                      mDrawerList.setItemChecked(position, true);
                      setTitle(dataList.get(position).getItemName());
                      mDrawerLayout.closeDrawer(mDrawerList);
                  } catch (Exception e) {
                      //erro
                  }
              }else
              {
                  // The fixed company table for other levels has eight positions, matching the
                  // eight entries onCreate builds for it. Position 6 asks about exiting and 7
                  // opens the policy screen.
                  switch (position) {
                      case 0:
                          modFuncoes.strTelaAtual = "fgmConElevador";
                          fragment =new fgmConElevador();
                          break;
                      case 1:
                          fgmCadCliente.CodCliente = 0;
                          modFuncoes.bolCarregarCli = false;
                          modFuncoes.strCodClientes = "Vazio";
                          modFuncoes.TagClientes = "Cliente";
                          fgmCadCliente.Cadastrar = "Cadastrar";
                          modFuncoes.strTelaAtual = "fgmCadCliente";
                          fragment =new fgmCadCliente();
                          break;
                      case 2:
                          modFuncoes.strTelaAtual = "fgmProduto";
                          modFuncoes.TagProdutos = "ConProduto";
                          fragment =new fgmProduto();
                          break;
                      case 3:
                          fgmAltProduto.strCodProd = "Vazio";
                          modFuncoes.strTelaAtual = "fgmAltProduto";
                          fragment =new fgmAltProduto();
                          break;
                      case 4:
                          modFuncoes.strTelaAtual = "fgmFuncionario";
                          fragment =new fgmFuncionario();
                          break;
                      case 5:
                          modFuncoes.strTelaAtual = "fgmCaixaTotal";
                          fragment =new fgmCaixaTotal();
                          break;
                      case 6:
                          msgSair();
                          break;
                      case 7:
                          modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                          fragment =new fgmPoliticaPrivacidade();
                          break;
                  }
                  try {
                      fragment.setArguments(args);
                      FragmentManager frgManager = getFragmentManager();
                      frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                      mDrawerList.setItemChecked(position, true);
                      setTitle(dataList.get(position).getItemName());
                      mDrawerLayout.closeDrawer(mDrawerList);
                  } catch (Exception e) {
                      //erro
                  }
              }

          }
      }
  }

    //Trocar Fragment (Tela) via ListView
    public void TrocaFragment(Fragment Fragment,int position){
        // Replaces content_frame without adding to the back stack, because onBackPressed handles
        // going back from strTelaAtual. Callers therefore set strTelaAtual before calling this.
        // position must be a valid index into dataList, or dataList.get throws after the commit.
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame,Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit only schedules the transaction, so the new fragment runs after this method
        // returns. Shared fields that callers set before calling TrocaFragment are already in
        // place when it does.
        trocatela.commit();

        mDrawerList.setItemChecked(position, true);
        setTitle(dataList.get(position).getItemName());
        // Every navigation through this method closes the drawer, which refused taps and exit taps
        // never reach.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    //Guardar o nome da tela selecionada como título
    @Override
  public void setTitle(CharSequence title) {
    // Overrides Activity.setTitle to store the text in mTitle only, without calling super. Calls
    // from SelectItem and TrocaFragment therefore record the opened item's label without changing
    // the action bar text.
    mTitle = title;
  }

  /**
   * Runs after onCreate and any state restore, so syncState can match the home indicator to
   * whether the drawer is open at that point.
   */
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    mDrawerToggle.syncState();
  }


  /**
   * Returns the toggle's answer: true when the tapped item is the home button, which it uses to
   * open or close the drawer, and false for any other item. No other menu item is handled in this
   * class.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    //Caso o usuário queira fechar o menu ao clicar no botão
    return mDrawerToggle.onOptionsItemSelected(item);
  }

  /**
   * Forwards configuration changes such as rotation to the toggle after the platform handler, so
   * the drawer indicator is redrawn to match.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mDrawerToggle.onConfigurationChanged(newConfig);
  }


}
